/*
 * Shows a tribe's members in a pull-to-refresh grid, loaded ten per page for the tribe id passed
 * to newInstance. init wires pull-down (reload page 1), pull-up (next page), item taps (open
 * another member's profile) and a search box, then loads page 1. Every page response goes through
 * the shared callBack, which merges rows, builds a fresh adapter for page 1 and records sqid from
 * the first member. Once sqid is known, typing switches to a nickname search; emptying the box
 * goes back to the paged list.
 */
package com.zenbeno.lvka.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.PoiGroupMemberVO;
import com.zenbeno.lvka.entity.PoiGroupSqMember;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.ui.activity.mine.PersonalInfoActivity;
import com.zenbeno.lvka.ui.adapter.TribeThirdAdapter;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.HttpAPI;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.Toasts;
import com.zenbeno.lvka.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

/***
 * 部落DetailFragment 组员列表
 * 
 * 
 *
 */
public class TribeThirdFragment extends BasesFragment  implements View.OnClickListener{

	/**
	 * The inflated layout is cached across onCreateView calls, so a recreated fragment view reuses
	 * the same tree.
	 */
	private View view; 
	private PullToRefreshGridView pullGridView ;
	private TribeThirdAdapter adapter;
	/**
	 * 1-based page number, requested 10 rows at a time. It is moved forward before a pull-up
	 * request and stepped back when that request returns nothing or fails.
	 */
	private int page = 1;
	private EditText searchEt;
	/**
	 * Current text of the search box. An empty string means the full paged list is shown instead
	 * of a nickname search.
	 */
	private String searchAdd = "";
	private String addressid;
	protected ProgressDialog progressDialog;
    /**
     * Rows the grid shows. A page-1 response replaces this reference with the parsed list, and the
     * adapter is rebuilt around it.
     */
    private List<PoiGroupSqMember> dataList;

	
	/***
	 * 实例化 并传递参数
	 * @param addressid 部落id
	 * @return
	 */
	public static TribeThirdFragment newInstance( String addressid) {
		// The tribe id travels in the arguments bundle, and onCreate reads it back into addressid.
		TribeThirdFragment newFragment = new TribeThirdFragment();
	    Bundle bundle = new Bundle();
	    bundle.putString("addressid", addressid);
	    newFragment.setArguments(bundle);
	    return newFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
        if (args != null) {
        	addressid = args.getString("addressid");
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.fragment_tribe_third__layou, null);
		} else {
			// A view can have only one parent, so the cached view is detached from the container
			// it was last added to before it is returned again.
			ViewGroup p = (ViewGroup) view.getParent();
			if (p != null) {
				p.removeView(view);
			}
		}
        // This runs on every onCreateView. The list, dialog and listeners are rebuilt and a fetch
        // starts each time from page 1.
        init();
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View initView() {
		return view;
	}

	@Override
	public void initData() {
	}
	
	private void init(){
        progressDialog = new ProgressDialog(getActivity());
        // Each init starts from an empty list and page 1. An adapter that already exists is
        // pointed at the empty list until the first page arrives.
        dataList =new ArrayList<PoiGroupSqMember>();
        page = 1;
        if (adapter != null) {
        	adapter.setDate(dataList);
        }
        pullGridView = (PullToRefreshGridView) view.findViewById(R.id.staggeredGridView);
        pullGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            //下拉
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Pull-down clears the shown rows at once and asks for page 1 through the shared
                // callback, which then swaps in a new list and adapter.
                page =1;
                dataList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                HttpAPI.listPagePoiGroupSqMemberInfo(addressid, page, 10, callBack);
            }
            //上拉
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // While a nickname search is active, its results are one unpaged list, so pull-up
                // only ends the refresh animation and asks for no more pages.
                if (!searchAdd.equals("") && sqid != null) {
                    pullGridView.onRefreshComplete();
                    return;
                }
                // Example: with pages 1 and 2 shown, page becomes 3. If page 3 comes back empty or
                // fails, the callback sets page back to 2, so the next pull-up asks for 3 again.
                page++;
                HttpAPI.listPagePoiGroupSqMemberInfo(addressid, page, 10, callBack);
            }
        });
        searchEt = (EditText) view.findViewById(R.id.search_et);
        pullGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping your own entry does nothing. Any other member opens their profile, keyed
				// by their member user id.
				if (!dataList.get(position).getMemberuserid().equals(Constants.userId)) {
					Intent  intent = new Intent();
	              	intent.setClass(getActivity(),PersonalInfoActivity.class);
	              	intent.putExtra("userid", dataList.get(position).getMemberuserid());
	              	startActivity(intent);
				}
				
			}
		});
        searchEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Every edit, including clearing the box, empties the grid and resets paging
				// before the code picks between a search and the full list.
				searchAdd = s.toString();
				dataList.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				page = 1;
				Logs.e(s.toString());
				// A search needs sqid, which only comes from a loaded member page. Until one has
				// arrived, or when the text is empty, the normal page-1 list is fetched instead.
				if (!searchAdd.equals("")&&sqid!=null) {
					if (Utility.isNetworkAvailable(getActivity())) {
						progressDialog.show();
						HttpAPI.getPoiGroupSqMemberByNickName(sqid, searchAdd, new HttpCallBack() {
							
							@Override
							public void onSuccess(String t) {
								if (null != t) {
									ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
									if ("100".equals(resultBean.getCode())) {
										List<PoiGroupSqMember> list = JSON.parseArray(resultBean.getData(), PoiGroupSqMember.class);
										// A non-empty search result replaces what the adapter
										// shows; an empty one shows an empty list.
										if (null != list&& list.size() > 0) {
											dataList.clear();
											dataList.addAll(list);
											adapter.setDate(dataList);
										} else if (adapter != null) {
											adapter.notifyDataSetChanged();
										}
									}else {
										Toasts.makeText(getActivity(),resultBean.getMsg());
									}
									
								}
								// The dialog closes even when the response body is null.
								progressDialog.cancel();
							}
							
							@Override
							public void onFailure(int errorNo, String strMsg) {
								super.onFailure(errorNo, strMsg);
								Toasts.makeText(getActivity(), strMsg);
								progressDialog.cancel();
							}
						});
					}else {
						progressDialog.cancel();
						Toasts.makeText(getActivity(), getResources().getString(R.string.no_net));
					}
				}else {
					// getData checks the network itself and shows no message when offline.
					getData();
				}
			}
		});
        // Only this first load warns about a missing connection. Later getData calls stay silent
        // when offline.
        if (Utility.isNetworkAvailable(getActivity())) {
        	getData();
		}else {
			Toasts.makeText(getActivity(), getResources().getString(R.string.no_net));
		}
	}
	
	private void getData()
	{
		if (Utility.isNetworkAvailable(getActivity())) {
			progressDialog.show();
	        HttpAPI.listPagePoiGroupSqMemberInfo(addressid, page, 10, callBack);
		}
        
	}

    /**
     * Shared by the first load, pull-down, pull-up and the empty-search fallback. The page a reply
     * belongs to is taken from the page field when the reply arrives, not from the request.
     */
    private HttpCallBack callBack = new HttpCallBack() {

        @Override
        public void onSuccess(String t) {
            Logs.e(t);
            if (null != t) {
                ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                if ("100".equals(resultBean.getCode())) {
                	PoiGroupMemberVO poiGroupMemberVO = JSON.parseObject(resultBean.getData(), PoiGroupMemberVO.class);
                    List<PoiGroupSqMember> footmarkSignVOs = poiGroupMemberVO.getPoiGroupSqMemberList();
                    if (null != footmarkSignVOs) {
						if (footmarkSignVOs.size() == 0) {
							// An empty page after the first means the end of the list, so page
							// steps back and the grid keeps its rows.
							if (page != 1) {
								page--;
							}

						} else {
							// The first member's sqid is kept so that nickname search becomes
							// available.
							sqid = footmarkSignVOs.get(0).getSqid();
							dataList.addAll(footmarkSignVOs);
                            // For page 1 the response list itself becomes dataList and the adapter
                            // is dropped, so the else branch below creates a new adapter and
                            // attaches it to the grid.
                            if (page == 1) {
                            	dataList = footmarkSignVOs;
								adapter = null;
                            }

                            if (adapter != null) {
                            	adapter.notifyDataSetChanged();
                            } else if (adapter == null) {
                            	adapter = new TribeThirdAdapter(getActivity());
                            	pullGridView.setAdapter(adapter);
                            	adapter.setDate(dataList);
                            }
                        }
						Logs.i(resultBean.getData());
                    }

                    
                }else{
                    Toasts.makeText(getActivity(),resultBean.getMsg());
                }
                // Ending the refresh and closing the dialog happen only when the body is non-null,
                // whether the code is "100" or an error.
                pullGridView.onRefreshComplete();
                progressDialog.cancel();
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            // A failed request takes back the page increment made before it. A failed page 1 stays
            // at 1.
            if (page != 1) {
                page--;
            }
            pullGridView.onRefreshComplete();
            progressDialog.cancel();
            super.onFailure(errorNo, strMsg);
        }
    };

	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * Belongs to this fragment's group. It stays null until a non-empty member page arrives.
	 */
	private String sqid;

}
