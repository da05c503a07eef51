/*
 * Shows a cascading province and city menu filled from the local DBhelper database and returns the
 * chosen names when the right-hand title-bar text is pressed. The menu's select listener records
 * the picked city and finds its province by matching the city's parent code against the province
 * list. Which result is sent depends on the integer extra "MeListActivity": 2 returns only the
 * city, while any other value, including the -1 default, returns province, city and a flagcity
 * marker.
 */
package com.zenbeno.lvka.ui.activity.mine;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenbeno.cascadingmenu.CascadingMenuFragment;
import com.zenbeno.cascadingmenu.CascadingMenuViewOnSelectListener;
import com.zenbeno.cascadingmenu.MenuItemAdapter;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.entity.Area;
import com.zenbeno.lvka.ui.activity.TopTemplate;
import com.zenbeno.lvka.ui.adapter.AreaAdapter;
import com.zenbeno.lvka.util.DBhelper;

import java.util.ArrayList;
import java.util.List;

public class CityActivity extends TopTemplate {

    public static String PROVINCE_KEY = "province";
    public static String CITY_KEY = "city";
    private ListView listView;
    private AreaAdapter mAdapter;
    private CascadingMenuFragment cascadingMenuFragment = null;
    private ArrayList<Area> provinceList;
    List<String> list = null;
    /**
     * Value of the "MeListActivity" extra, or -1 when it is absent; onClick uses it to choose the
     * result format.
     */
    private int getIntent;
    private DBhelper dBhelper;
    private String province = null, city = null;

    @Override
    protected void init(LinearLayout wrap) {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.city_layout, null);
        wrap.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        title.setText("选择城市");
        rightTv.setText("确定");
        rightTv.setOnClickListener(this);
        DBhelper dBhelper = new DBhelper(this);
        dBhelper.getProvince();
        getIntent = getIntent().getIntExtra("MeListActivity", -1);
        showFragmentMenu();
    }

    /**
     * Toggles the menu: a call while the field is null creates the fragment with the province list
     * and puts it in R.id.line, and a call while it is set removes it and clears the field.
     */
    public void showFragmentMenu() {
        FragmentTransaction t = getFragmentManager().beginTransaction();
        dBhelper = new DBhelper(CityActivity.this);
        provinceList = dBhelper.getProvince();

        if (cascadingMenuFragment == null) {
            cascadingMenuFragment = CascadingMenuFragment.getInstance();
            cascadingMenuFragment.setMenuItems(provinceList);
            cascadingMenuFragment.setMenuViewOnSelectListener(new NMCascadingMenuViewOnSelectListener());
            t.replace(R.id.line, cascadingMenuFragment);

        } else {
            t.remove(cascadingMenuFragment);
            cascadingMenuFragment = null;
        }
        t.commit();
    }

    class NMCascadingMenuViewOnSelectListener implements CascadingMenuViewOnSelectListener {
        String pCode = null;

        @Override
        public void getValue(Area area) {
            // Clearing the field means a later showFragmentMenu call builds a new fragment instead
            // of removing this one.
            cascadingMenuFragment = null;

            city = area.getName();
            pCode = area.getPcode();

            ArrayList<Area> arraylist = dBhelper.getProvince();
            // Finds the province whose code equals the selected city's parent code; if several
            // match, the last wins, and if none does, province keeps its earlier value.
            for (Area object : arraylist) {
                if (pCode.equals(object.getCode())) {
                    province = object.getName();
                }
            }
            province = MenuItemAdapter.replaceString(province);
            city = MenuItemAdapter.replaceString(city);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // If no menu item has been chosen yet, city and province are still null and are sent
            // that way.
            case R.id.right_tv:
                if (getIntent == 2){
                    Intent intent = new Intent(CityActivity.this,MeListActivity.class);
                    intent.putExtra("city",city);
                    setResult(RESULT_OK,intent);
                    finish();
                }else{
                    Intent intent=new Intent(this,CountryActivity.class);
                    intent.putExtra("flagcity", 1);
                    intent.putExtra(PROVINCE_KEY, province);
                    intent.putExtra(CITY_KEY, city);
                    setResult(RESULT_OK,intent);
                    finish();
                }
                break;
        }
        super.onClick(v);
    }
}
