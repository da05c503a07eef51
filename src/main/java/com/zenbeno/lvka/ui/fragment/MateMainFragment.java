/*
 * Shows the current city's pairing posts as a swipeable card pager and loads them page by page
 * from MateEngine. initView wires the pager to an adapter that shares the mateFragments list and
 * to a MyTransformer that reports page changes back through pageSelected. loadData turns each
 * returned PairInfo into a MateItemFragment card. pageSelected asks for the next page when the
 * user nears the last card, and dividerPage tracks the page index and the size of the latest page.
 * deleteMate sends an update for one post and, on success, closes or switches the hosting
 * activity.
 */
package com.zenbeno.lvka.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.engine.MateEngine;
import com.zenbeno.lvka.entity.PairInfo;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.cities.CityModel;
import com.zenbeno.lvka.ui.activity.MateMineActivity;
import com.zenbeno.lvka.util.BeanFactory;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.DividerPage;
import com.zenbeno.lvka.util.PromptManager;
import com.zenbeno.lvka.wigdet.myviewpagercard.mate.MyTransformer;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class MateMainFragment extends MyFragment implements MyTransformer.PageSelect{
    private ImageView title_write,title_back;
    private TextView title_text;

    /**
     * Overwritten in initView from the "queryType" argument string. A value of 1 shows the write
     * button and allows the empty view, and any other value hides the button. A missing or
     * non-numeric argument makes parseInt throw NumberFormatException.
     */
    private int queryType=1;

    private ViewPager mViewPager;
    /**
     * This is the same list instance the adapter holds, so every clear or add must be followed by
     * notifyDataSetChanged before the pager reflects it.
     */
    private List<MateItemFragment> mateFragments;
    private com.zenbeno.lvka.wigdet.myviewpagercard.mate.MyFragmentPagerAdapter fragmentPagerAdapter;
    private MyTransformer transformer;

    private DividerPage dividerPage;

    private ImageView empty_view;

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_mate_main, null);
        title_write=(ImageView) findViewById(R.id.title_write);
        title_back=(ImageView) findViewById(R.id.title_back);
        title_text=(TextView) findViewById(R.id.title_text);
        queryType=Integer.parseInt(getArguments().getString("queryType"));

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        empty_view=(ImageView) findViewById(R.id.empty_view);

        dividerPage=new DividerPage();

        mateFragments=new ArrayList<MateItemFragment>();
        fragmentPagerAdapter = new com.zenbeno.lvka.wigdet.myviewpagercard.mate.MyFragmentPagerAdapter(getChildFragmentManager(),
                dpToPixels(10,context), mateFragments);
        mViewPager.setAdapter(fragmentPagerAdapter);
        // Passing this fragment as the PageSelect callback is what routes page changes into
        // pageSelected, and pageSelected drives loading of later pages.
        transformer = new MyTransformer(mViewPager, fragmentPagerAdapter,MateMainFragment.this);
        mViewPager.setPageTransformer(false, transformer);
        // Necessary or the pager will only have one extra page to show make this
        // at least however many pages you can see
        mViewPager.setOffscreenPageLimit(3);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mateFragments!=null){
            // The cards are cleared and the pager is notified before the index is reset and data
            // is reloaded, so returning to the fragment rebuilds the list rather than appending to
            // old cards.
            mateFragments.clear();
        }
        fragmentPagerAdapter.notifyDataSetChanged();
        dividerPage.initIndex();
        loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //结伴界面显示的是国家还是城市的名称
        if(!Constants.COUNTRY.equals("中国")){
            title_text.setText(Constants.COUNTRY+"结伴");
        }else{
            title_text.setText(Constants.CITY+"结伴");
        }

        if(queryType==1){
            title_write.setVisibility(View.VISIBLE);
        }else{
            title_write.setVisibility(View.GONE);
        }

        title_write.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(context,MateMineActivity.class);
                startActivity(intent);
            }
        });

        title_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        loadData();
    }

    public void loadData(){
        // The progress dialog is dismissed in both onSuccess and onFailure.
        pdLog.show();
        if(Constants.CurrentCity==null){
            // A blank CityModel is created only so that getId can be called, and its default id is
            // then sent.
            Constants.CurrentCity=new CityModel();
        }
        BeanFactory.getImpl(MateEngine.class).listPagePairInfoList(context, "" + Constants.CurrentCity.getId(),
                "" + queryType,dividerPage.getIndex(),10, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                pdLog.dismiss();
                ResultBean resultBean= JSON.parseObject(t,ResultBean.class);
                if("100".equals(resultBean.getCode())){
                    ArrayList<PairInfo> pairInfos= (ArrayList<PairInfo>) JSON.parseArray(resultBean.getData(),PairInfo.class);
                    if(pairInfos!=null&&pairInfos.size()>0){
                        // The size of this page is recorded before pageSelected later consults
                        // dividerPage.isEnd.
                        dividerPage.setCurrentPageCount(pairInfos.size());
                        if(dividerPage.indexIsInit()){
                            // The list is replaced only when dividerPage reports its index as
                            // initial, and later pages are appended to it.
                            mateFragments.clear();
                            empty_view.setVisibility(View.GONE);
                        }
                        for(PairInfo pairInfo:pairInfos){
                            MateItemFragment itemFragment=new MateItemFragment();
                            Bundle bundle=new Bundle();
                            // Each card receives its own PairInfo and the same queryType as
                            // arguments.
                            bundle.putSerializable("PairInfo",pairInfo);
                            bundle.putString("queryType",""+queryType);
                            itemFragment.setArguments(bundle);
                            mateFragments.add(itemFragment);
                        }
                        fragmentPagerAdapter.notifyDataSetChanged();
                    }else{
                        // An empty page records zero items. The empty image appears only when this
                        // happens on the initial index with queryType 1.
                        dividerPage.setCurrentPageCount(0);
                        if(dividerPage.indexIsInit()&&queryType==1){//首页读取数据失败
                            empty_view.setVisibility(View.VISIBLE);
                        }
                    }
                }else{
                    // A code other than "100" also records zero items but leaves the cards and the
                    // empty view unchanged.
                    dividerPage.setCurrentPageCount(0);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                dividerPage.setCurrentPageCount(0);
                pdLog.dismiss();
            }
        });
    }

    public static float dpToPixels(int dp, Context context) {
        // This multiplies by the display density, so 10dp at density 3.0 gives 30f pixels.
        return dp * (context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void pageSelected(int position) {
        //滑动到最后一页之前读取下一页
        if(mateFragments.size()>2&&!dividerPage.isEnd()&&position==mateFragments.size()-2){
            dividerPage.indexPlus();
            loadData();
        }
    }

    /**
     * Only a "100" code acts. With queryType 2 inside MateMineActivity it calls switchreplace, and
     * in every other case it finishes the activity. Other codes and failures just dismiss the
     * dialog.
     */
    public void deleteMate(PairInfo pairInfo, final MateItemFragment mateItemFragment) {
        pdLog.show();
        BeanFactory.getImpl(MateEngine.class).updatePairInfo(context, pairInfo.getId(), new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                pdLog.dismiss();
                ResultBean resultBean= JSON.parseObject(t,ResultBean.class);
                if("100".equals(resultBean.getCode())){
                    PromptManager.showToast(context,"删除成功");
                    if(queryType==2){
                        if(getActivity() instanceof MateMineActivity){
                            MateMineActivity mateMineActivity = (MateMineActivity) getActivity();
                            mateMineActivity.switchreplace();
                        }else{
                            getActivity().finish();
                        }
                    }else{
                        getActivity().finish();
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                pdLog.dismiss();
            }
        });
    }
}
