/*
 * Shows a home screen with three tabs (places, routes and notes) by swapping one child fragment
 * into a shared container. It also hosts a floating menu for creating a place, a route or a note.
 * Notes home is shown first. Creating a place goes from the menu to a popup over a dimming
 * overlay, then to an address activity started for a result. onActivityResult stores the returned
 * PoiAddress, and the popup's complete button sends it with the chosen attribute to the server
 * through savePoiAddress, whose callback branches on the response code. City selection also comes
 * back through onActivityResult, where it rewrites the shared Constants location fields and
 * reloads notes home.
 */
package com.zenbeno.lvka.ui.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbeno.lvka.R;
import com.zenbeno.lvka.engine.PoiEngine;
import com.zenbeno.lvka.entity.cities.CityModel;
import com.zenbeno.lvka.entity.poi.PoiAddress;
import com.zenbeno.lvka.entity.poi.PoiAttributes;
import com.zenbeno.lvka.ui.activity.Routeplanning.ActEstablishTrip;
import com.zenbeno.lvka.ui.activity.Routeplanning.ActTrip;
import com.zenbeno.lvka.ui.activity.Routeplanning.ActTripsList;
import com.zenbeno.lvka.ui.activity.journey.CitySelectorActivity;
import com.zenbeno.lvka.ui.activity.travelnote.NoteAddActivity;
import com.zenbeno.lvka.ui.activity.travelnote.NoteHomeFragment;
import com.zenbeno.lvka.ui.activity.travelnote.NoteSearchActivity;
import com.zenbeno.lvka.ui.fragment.MyFragment;
import com.zenbeno.lvka.util.BeanFactory;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.DialogUtils;
import com.zenbeno.lvka.util.JumpService;
import com.zenbeno.lvka.util.Logs;
import com.zenbeno.lvka.util.PromptManager;
import com.zenbeno.lvka.wigdet.popupwindow.PopShowPoi;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 描述：弹出导航的fragment,进行页面的展示
 */
public class TripFragment extends MyFragment {
    /**
     * tv_sign, tv_adrress and tv_stick act as the place, route and note tabs. home_address shows
     * the current country or city, and search_hint changes its text with the active tab.
     */
    private TextView tv_sign, tv_adrress, tv_stick, home_address, search_hint;
    private RelativeLayout rl_search;
    /**
     * These three values identify the tabs; onClick stores the last chosen one in currentType.
     */
    private int TYPE_SIGN = 0;// 标记页面切换：地点
    private int TYPE_TRIP = 1;// 标记页面切换：路线
    private int TYPE_NOTE = 2;// 标记页面切换：手帐
    private int currentType = TYPE_SIGN; // 默认从第一页显示

    /**
     * poiAddress stays null until an address comes back for CODE_GET_POI_ADDRESS, and the complete
     * button refuses to submit while it is null.
     */
    PoiAddress poiAddress;
    PoiAttributes poiAttributes;
    private FloatingActionButton actionButton; // 悬浮菜单
    private FloatingActionMenu actionMenu;
    /**
     * The popup is built once in initFloat and reused on every opening; its listeners are set
     * again on each click of the place sub-button.
     */
    private PopShowPoi showPoi;
    /**
     * The route list is cached here so the same instance is reused across tab switches, while the
     * place and note tabs get a new fragment each time.
     */
    private ActTripsList indexFragment; // 路线列表的fragment
    @Override
    public View initView(LayoutInflater inflater) {
        // init reads every widget from view, so it must run after the inflate has assigned it.
        view = inflater.inflate(R.layout.trip_fragment, null);
        init();
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 悬浮菜单挂在 Activity 的内容区上，页面被替换时一并收起移除
        if (actionMenu != null && actionMenu.isOpen()) {
            actionMenu.close(false);
        }
        if (actionButton != null) {
            actionButton.detach();
        }
    }

    /**
     * Binds the tabs, search bar and location label to this fragment's onClick, sets the label,
     * then adds notes home and builds the floating menu. search_hint must be looked up before
     * setDefaultFragment, which writes to it.
     */
    private void init() {
        tv_sign = (TextView) view.findViewById(R.id.tv_sign);
        tv_adrress = (TextView) view.findViewById(R.id.tv_adrress);
        tv_stick = (TextView) view.findViewById(R.id.tv_stick);
        tv_sign.setOnClickListener(this);
        tv_adrress.setOnClickListener(this);
        tv_stick.setOnClickListener(this);
        rl_search = (RelativeLayout) view.findViewById(R.id.rl_search);
        home_address = (TextView) view.findViewById(R.id.home_address);
        search_hint = (TextView)view.findViewById(R.id.search_hint);
        rl_search.setOnClickListener(this);
        home_address.setOnClickListener(this);
        // 设置首页显示的type(国家或地市)
        if (!Constants.COUNTRY.equals("中国")) {
            home_address.setText(Constants.COUNTRY);
        } else {
            home_address.setText(Constants.CITY);
        }
        // setText is not called here, so the tab colours on first display come from the layout,
        // not from setText.
        setDefaultFragment();// 默认显示手帐
        initFloat();// 悬浮菜单
    }

    // 悬浮菜单
    private void initFloat() {
        // The main button is a 52dp square icon, offset 15dp from the left and 100dp from the
        // bottom through actionButtonParams.
        ImageView icon = new ImageView(getActivity()); // Create an icon
        android.view.ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                CommonUtil.dip2px(getActivity(), 52),
                CommonUtil.dip2px(getActivity(), 52));
        FloatingActionButton.LayoutParams actionButtonParams = new FloatingActionButton.LayoutParams(
                CommonUtil.dip2px(getActivity(), 52),
                CommonUtil.dip2px(getActivity(), 52));
        FloatingActionButton.LayoutParams params1 = new FloatingActionButton.LayoutParams(
                FloatingActionButton.LayoutParams.MATCH_PARENT,
                FloatingActionButton.LayoutParams.MATCH_PARENT);
        actionButtonParams.setMargins(CommonUtil.dip2px(getActivity(), 15), 0,
                0, CommonUtil.dip2px(getActivity(), 100));
        icon.setLayoutParams(params);
        icon.setImageDrawable(getActivity().getResources().getDrawable(
                R.drawable.icon_add_user_home));

        // The icon fills the whole button, and the same icon view is rotated later by the menu
        // state listener.
        actionButton = new FloatingActionButton.Builder(getActivity())
                .setContentView(icon,
                        new FloatingActionButton.LayoutParams(
                                FloatingActionButton.LayoutParams.MATCH_PARENT,
                                FloatingActionButton.LayoutParams.MATCH_PARENT))
                .setLayoutParams(actionButtonParams)
                .setPosition(6)
                .build();

        // A single builder produces all three sub-buttons; each build() uses the content view set
        // just before it, so item1 to item3 carry their own icons.
        SubActionButton.Builder itemBuilder = new SubActionButton.Builder(
                getActivity());
        ImageView itemIcon = new ImageView(getActivity());
        itemIcon.setImageDrawable(getActivity().getResources().getDrawable(
                R.drawable.icon_add_sign));
        SubActionButton item1 = itemBuilder
                .setContentView(itemIcon, params1).setLayoutParams(params1)
                .setBackgroundDrawable(null).build();

        ImageView itemIcon2 = new ImageView(getActivity());
        itemIcon2.setImageDrawable(getActivity().getResources().getDrawable(
                R.drawable.icon_add_route));
        SubActionButton item2 = itemBuilder.setContentView(itemIcon2, params1)
                .setLayoutParams(params1).setBackgroundDrawable(null).build();

        ImageView itemIcon3 = new ImageView(getActivity());
        itemIcon3.setImageDrawable(getActivity().getResources().getDrawable(
                R.drawable.icon_add_account));
        SubActionButton item3 = itemBuilder.setContentView(itemIcon3, params1)
                .setLayoutParams(params1).setBackgroundDrawable(null).build();

        // The three sub-buttons, each 35dp square, fan out in an arc from -45 to 45 degrees around
        // actionButton, in the order place, route, note.
        actionMenu = new FloatingActionMenu.Builder(getActivity())
                .addSubActionView(item1,
                        CommonUtil.dip2px(getActivity(), 35),
                        CommonUtil.dip2px(getActivity(), 35))
                .addSubActionView(item2,
                        CommonUtil.dip2px(getActivity(), 35),
                        CommonUtil.dip2px(getActivity(), 35))
                .addSubActionView(item3,
                        CommonUtil.dip2px(getActivity(), 35),
                        CommonUtil.dip2px(getActivity(), 35)).setStartAngle(-45)
                .setEndAngle(45).attachTo(actionButton).build();

        // The icon turns to -90 degrees when the menu opens and back to 0 when it closes, so its
        // angle follows the menu state.
        actionMenu
                .setStateChangeListener(new FloatingActionMenu.MenuStateChangeListener() {
                    @Override
                    public void onMenuOpened(FloatingActionMenu menu) {
                        ObjectAnimator anim1 = ObjectAnimator.ofFloat(icon,
                                "rotation", 0, -90);
                        anim1.start();
                    }

                    @Override
                    public void onMenuClosed(FloatingActionMenu menu) {
                        ObjectAnimator anim1 = ObjectAnimator.ofFloat(icon,
                                "rotation", -90, 0);
                        anim1.start();
                    }
                });
        // 标记弹出层
        showPoi = new PopShowPoi(context);
        // 创建标记地址
        itemIcon.setOnClickListener(new View.OnClickListener() {
            // Each click adds a new full-screen overlay to the activity window and then opens the
            // popup above it.
            @Override
            public void onClick(View v) {
                // 蒙层
                final View mengCeng = new View(context);
                mengCeng.setBackgroundColor(0xe31d1c1c);
                ((Activity) context).getWindow().addContentView(mengCeng,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                // PopUpWindow
                showPoi.show();
                // The listener is registered after show() and replaces any earlier one, so
                // dismissing the popup removes the overlay created by this click only.
                showPoi.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // 移除蒙层View
                        ((ViewGroup) (mengCeng.getParent()))
                                .removeView(mengCeng);
                    }
                });

                // Pop创建地址
                showPoi.pop_address_create
                        .setOnClickListener(new View.OnClickListener() {
                            // The picked address returns in onActivityResult, which stores it in
                            // poiAddress and copies the text into the popup's address field.
                            @Override
                            public void onClick(View v) {
                                Intent address = new Intent(context,
                                        AddressCreateAct.class);
                                // CODE_GET_POI_ADDRESS is matched in onActivityResult to fill the
                                // popup's address field.
                                startActivityForResult(address,
                                        Constants.CODE_GET_POI_ADDRESS);
                            }
                        });
                // 完成,保存地址
                showPoi.pop_complete
                        .setOnClickListener(new View.OnClickListener() {
                            // The address is checked before the attribute, so with neither chosen
                            // only the place message appears.
                            @Override
                            public void onClick(View v) {
                                // 检测是否选择了地点，位置信息和属性信息是否为空
                                if (poiAddress != null
                                        && poiAddress.getAddress() != null) {
                                    if (showPoi.getCurrentAttribute() != null
                                            && showPoi.getCurrentAttribute()
                                            .getItemCode() != null) {
                                        // The button stays disabled while the request is in flight
                                        // so it cannot be submitted twice; both onSuccess and
                                        // onFailure enable it again.
                                        showPoi.pop_complete.setEnabled(false);
                                        savePoiAddress();// 访问服务器
                                    } else {
                                        PromptManager.showToast(context,
                                                "属性不能为空,请先选择!");
                                    }
                                } else {
                                    PromptManager.showToast(context,
                                            "地点不能为空,请先选择!");
                                }
                            }
                        });
            }
        });

        // 创建路线
        itemIcon2.setOnClickListener(new View.OnClickListener() {
            // The route sub-button simply opens the route creation screen.
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        ActEstablishTrip.class);
                startActivity(intent);
            }
        });
        // 添加手帐
        itemIcon3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The note sub-button opens the note editor through JumpService.
                JumpService.getInstance().jumpToTarget(getActivity(),
                        NoteAddActivity.class);
            }
        });
    }

    /**
     * 设置默认显示手帐
     */
    private void setDefaultFragment() {
        // The child fragment manager nests the tab content inside this fragment's
        // id_fragment_content; replace drops whatever tab was there before.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.id_fragment_content,
                new NoteHomeFragment());
        transaction.commit();
        search_hint.setText("搜索手帐");
    }

    /**
     * A transaction is started for every click, but only the three tab branches commit it; the
     * search and location branches just start activities.
     */
    @Override
    public void onClick(View v) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        switch (v.getId()) {
            case R.id.rl_search:// 首页搜索
                // Search always opens the note search screen whatever tab is active; only the hint
                // text varies by tab.
                Intent searchNote = new Intent(getActivity(), NoteSearchActivity.class);
                startActivity(searchNote);
                break;
            case R.id.home_address:// 选择或者刷新城市
                Intent cityselect = new Intent(getActivity(), CitySelectorActivity.class);
                // CODE_CITY_SELECT is matched in onActivityResult to apply the chosen city or
                // country.
                startActivityForResult(cityselect, Constants.CODE_CITY_SELECT);
                break;
            case R.id.tv_adrress:// 路线
                currentType = TYPE_TRIP;
                search_hint.setText("搜索路线");
                // The route list is created on first use and kept in indexFragment for later
                // switches.
                if (null == indexFragment) {
                    indexFragment = new ActTripsList();
                }
                transaction.replace(R.id.id_fragment_content, indexFragment);
                // Styling happens before commit here, but order does not matter because both are
                // independent of each other.
                setText(tv_adrress, tv_sign, tv_stick);
                transaction.commit();
                break;
            case R.id.tv_sign:// 点
                currentType = TYPE_SIGN;
                search_hint.setText("搜索地点");
                // A fresh ActTrip each time means the place tab does not keep state between
                // switches.
                transaction.replace(R.id.id_fragment_content,
                        new ActTrip());
                transaction.commit();
                setText(tv_sign, tv_adrress, tv_stick);
                break;
            case R.id.tv_stick:// 手帐
                currentType = TYPE_NOTE;
                search_hint.setText("搜索手帐");
                setText(tv_stick, tv_sign, tv_adrress);
                // Notes home is also recreated on every switch, like the fragment added in
                // setDefaultFragment.
                NoteHomeFragment noteHomeFragment = new NoteHomeFragment();
                transaction.replace(R.id.id_fragment_content,
                        noteHomeFragment);
                transaction.commit();
                break;
        }
    }
    /**
     * Highlights the tapped tab with black text on round_5dp_buttom and resets the other two to
     * white text on round_5dp_2a282f. For example, tapping the note tab calls setText(tv_stick,
     * tv_sign, tv_adrress).
     */
    private void setText(TextView selected, TextView other1, TextView other2) {
        selected.setTextColor(getResources().getColor(R.color.black));
        selected.setBackgroundResource(R.drawable.round_5dp_buttom);
        other1.setBackgroundResource(R.drawable.round_5dp_2a282f);
        other1.setTextColor(getResources().getColor(R.color.white));
        other2.setBackgroundResource(R.drawable.round_5dp_2a282f);
        other2.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The two request codes are tested in separate ifs, and any result other than RESULT_OK is
        // ignored.
        super.onActivityResult(requestCode, resultCode, data);
        // 创建地址返回
        if (resultCode == Activity.RESULT_OK
                && requestCode == Constants.CODE_GET_POI_ADDRESS) {
            if (data != null) {
                // The address arrives as the serializable extra "poi_address" and becomes the
                // poiAddress that the complete button later submits.
                poiAddress = (PoiAddress) data
                        .getSerializableExtra("poi_address");
                showPoi.address.setText(poiAddress.getAddress());
            }
        }
        // 城市选择返回
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.CODE_CITY_SELECT) {
            if (data != null) {
                // Three extras come back: "area" for the district or city name, "chiorfor" for the
                // domestic or foreign choice, and "cityOrcountry" for the model stored in
                // Constants.CurrentCity even when it is absent.
                String city = data.getStringExtra("area");                    // 区县列表
                String country = data.getStringExtra("chiorfor");              // 国内,国外
                CityModel cityModel = (CityModel) data.getSerializableExtra("cityOrcountry");
                Constants.CurrentCity = cityModel;
                // 区县列表
                if (city != null && !city.equals("")) {
                    home_address.setText(city); // 刷新城市
                    Constants.CITY = city;
                }
                // 国家列表
                if (country != null && !country.equals("")) {
                    // 如果第一个列表被清空了
                    if (StringUtils.isEmpty(city)) {
                        home_address.setText(country);
                    }
                    Constants.COUNTRY = country;
                    Constants.CITY = city;
                }
                // 刷新界面
                FragmentManager fm = getChildFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.id_fragment_content, new NoteHomeFragment());
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Precondition from the complete button: poiAddress has an address and the popup has an
     * attribute with an item code. A null city is sent as an empty string, and the province is
     * always sent empty.
     */
    private void savePoiAddress() {
        // 城市为空时置为空串
        if (poiAddress.getCity() == null) {
            poiAddress.setCity("");
        }
        // The progress dialog is dismissed in both onSuccess and onFailure.
        pdLog.show();
        BeanFactory.getImpl(PoiEngine.class).savePoiAddress(context,
                poiAddress.getCountry(), // 国家
                "",                      // 省
                poiAddress.getCity(),    // 市
                poiAddress.getAddress(), // 地址详细
                poiAddress.getLng(),     // 地址经度
                poiAddress.getLat(),     // 地址纬度
                showPoi.getCurrentAttribute().getItemCode(), // 地址属性
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        // The button is enabled again before parsing, so the user can submit once
                        // more whatever the response holds.
                        showPoi.pop_complete.setEnabled(true);
                        Logs.i(tag, ">>>>>" + t);
                        pdLog.dismiss();
                        try {
                            // "code" is read as a string and parsed to an int. 100 means the place
                            // was created, 101 means the server's "msg" is shown, and 102 means
                            // the address already exists; any other code leaves the popup open
                            // with no message.
                            JSONObject response = new JSONObject(t);
                            int code = Integer.parseInt(response
                                    .getString("code"));
                            if (code == 100) {
                                // On creation the shared flag is set to the create mode before the
                                // sign view opens for the returned data.addressid, and the popup
                                // is closed.
                                Constants.POI_TYPE_CREATE_OR_SIGN = Constants.POI_CREATE_ADDRESS;
                                String addressID = response.getJSONObject(
                                        "data").getString("addressid");
                                JumpService.getInstance().showSignView(context, addressID);
                                showPoi.dismiss();
                            } else if (code == 101) {
                                PromptManager.showToast(context, response.getString("msg"));
                            } else if (code == 102) {
                                // For code 102, data carries both the existing addressid and a
                                // state string that decides what the user is offered.
                                final String addressID = response
                                        .getJSONObject("data").getString(
                                                "addressid");
                                final String state = response
                                        .getJSONObject("data").getString(
                                                "state");
                                // The popup closes for every code 102 response, before any dialog
                                // or toast; a state other than "2" or "3" ends here with no
                                // message.
                                showPoi.dismiss();
                                // State "2" asks whether to check in at the existing place;
                                // confirming switches the shared flag to sign mode and opens the
                                // sign view for that addressid.
                                if (state.equals("2")) {
                                    DialogUtils
                                            .showAlert(
                                                    context,
                                                    "温馨提示",
                                                    "该地点已经创建过,是否去该地点签到！",
                                                    "确定",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int which) {
                                                            // 创建或签到标记
                                                            Constants.POI_TYPE_CREATE_OR_SIGN = Constants.POI_SIGN_ADDRESS;
                                                            // 跳转到签到页面
                                                            JumpService.getInstance().showSignView(context, addressID);
                                                        }
                                                    }, "取消",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int which) {
                                                            dialog.dismiss();
                                                        }
                                                    }).show();
                                } else if (state.equals("3")) {
                                    PromptManager.showToast(context,
                                            "该地点已创建,正在审核中!");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // On failure the popup stays open with its address and attribute, so the user
                    // can press complete again after the toast.
                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        showPoi.pop_complete.setEnabled(true);
                        PromptManager.showToast(context, "请求服务器失败,请稍后重试!");
                        pdLog.dismiss();
                    }
                });
    }
}
