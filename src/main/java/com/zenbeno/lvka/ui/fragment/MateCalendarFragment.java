/*
 * Lets the user mark future dates on a multi-select month calendar for the current city, shows
 * dates already saved on the server as selected, and sends back only the newly picked ones.
 * onResume clears historyDates and calls getHistory, which fetches the dates for currentYear,
 * selects them on the widget and stores them in mapHistory. The date listener keeps saved dates
 * selected and rejects past dates, and a month change into another year fetches that year's dates.
 * The save button sends every selected date not in mapHistory as "yyyy.MM.dd" strings under
 * "dateList" through saveDate, which on code "100" asks MateActivity to switch to target 3.
 */
package com.zenbeno.lvka.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.zenbeno.lvka.R;
import com.zenbeno.lvka.engine.MateEngine;
import com.zenbeno.lvka.entity.PairGroup;
import com.zenbeno.lvka.entity.ResultBean;
import com.zenbeno.lvka.entity.poi.PoiAddress;
import com.zenbeno.lvka.ui.activity.MateActivity;
import com.zenbeno.lvka.util.BeanFactory;
import com.zenbeno.lvka.util.CommonUtil;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.PromptManager;
import com.zenbeno.lvka.wigdet.materialcalendarview.CalendarDay;
import com.zenbeno.lvka.wigdet.materialcalendarview.CalendarMode;
import com.zenbeno.lvka.wigdet.materialcalendarview.MaterialCalendarView;
import com.zenbeno.lvka.wigdet.materialcalendarview.OnDateSelectedListener;
import com.zenbeno.lvka.wigdet.materialcalendarview.OnMonthChangedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 选择日期
 */
public class MateCalendarFragment extends MyFragment {

    private MaterialCalendarView mcv;
    private ImageView title_back;
    private Button mate_calendar_save;

    /**
     * Year of the displayed month; it is sent to the server by getHistory and used as the single
     * key getHistory writes into mapHistory.
     */
    private int currentYear;
    /**
     * Reset only in onResume; getHistory appends to it without clearing, so after a year change it
     * still holds dates fetched for earlier years.
     */
    private List<Date> historyDates;

    /**
     * Null until a fetch returns at least one date; each such fetch replaces it with a new map
     * that holds only currentYear mapped to the shared historyDates list.
     */
    private Map<Integer,List<Date>> mapHistory;

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_mate_calendar, null);
        mcv = (MaterialCalendarView) findViewById(R.id.calendarView);

        title_back = (ImageView) findViewById(R.id.title_back);
        mate_calendar_save = (Button) findViewById(R.id.mate_calendar_save);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        historyDates = new ArrayList<>();
        getHistory();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Taken from the displayed month so the month listener can detect a move into another year
        // and refetch.
        currentYear = mcv.getCurrentDate().getYear();

        // 设置允许选择的日期范围
        mcv.state().edit()
                .setFirstDayOfWeek(Calendar.SUNDAY)
                .setMinimumDate(CalendarDay.from(2015, 1, 1))
                .setCalendarDisplayMode(CalendarMode.MONTHS)
                .commit();

         // 日期多选模式
         mcv.setSelectionMode(2);

        // A date found by isContainDate is forced back to selected, so saved dates cannot be
        // deselected here; any other date is kept only when the current moment is before the Date
        // that the CalendarDay returns.
        mcv.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                Date currentDate = new Date();
                if(isContainDate(date.getDate())){
                    widget.setDateSelected(date, true);
                }else {
                    if (currentDate.before(date.getDate())) {
                        // 显示选择的日期
                        widget.setDateSelected(date, selected);
                        widget.state().edit().commit();
                        // Moves the view to the accepted date's month, which can fire the month
                        // listener and a refetch if its year differs.
                        mcv.setCurrentDate(date);
                    } else {
                        PromptManager.showToast(context, "不能设置之前的日期");
                        widget.setDateSelected(date, false);
                    }
                }
            }
        });
        // Only a year change refetches, because the server query is made per year and month
        // changes within a year reuse the loaded history.
        mcv.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {

                int year = date.getYear();
                if(currentYear != year){
                    currentYear = year;
                    getHistory();
                }
            }
        });

        mate_calendar_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<CalendarDay> calendarDays = mcv.getSelectedDates();
                // With no selection the user is warned and nothing is sent; if every selected date
                // is already saved, a request with an empty dateList is still sent.
                if(calendarDays != null && calendarDays.size() > 0){
                    JSONObject jsonObject = new JSONObject();
                    JSONArray jsonArray = new JSONArray();
                    for(CalendarDay calendarDay : calendarDays){
                        Date date = calendarDay.getDate();
                        // Already-saved dates are left out, so the request carries only dates
                        // added in this session.
                        if(!isContainDate(date)){
                            String time = CommonUtil.formatDate(date,"yyyy.MM.dd");
                            jsonArray.put(time);
                        }
                    }
                    try {
                        jsonObject.put("dateList", jsonArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The payload has the form {"dateList":["yyyy.MM.dd", ...]}, matching the
                    // pattern getDate parses.
                    saveDate(jsonObject.toString());
                }else{
                    PromptManager.showToast(context,"选择内容不能为空!");
                }
            }
        });

        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }


    /**
     * True when the date's calendar day (yyyyMMdd, time of day ignored) matches any saved date in
     * mapHistory. It returns false before searching if mapHistory is null or empty, or holds an
     * empty list under currentYear.
     */
    public boolean isContainDate(Date date){
        boolean isContain = false;
        String dateText = CommonUtil.formatDate(date,"yyyyMMdd");
        if(mapHistory == null){
            return isContain;
        }
        if(mapHistory.isEmpty()){
            return isContain;
        }
        List<Date> dates = mapHistory.get(currentYear);
        if(dates != null && dates.size() == 0){
            return isContain;
        }

        // Every year's list is searched, not just currentYear's.
        for (Map.Entry<Integer, List<Date>> entry : mapHistory.entrySet()) {
            List<Date> dateList = entry.getValue();
            for(Date historyDate : dateList){
                String dateTemp = CommonUtil.formatDate(historyDate,"yyyyMMdd");
                if(dateText.equals(dateTemp)){
                    isContain = true;
                    return isContain;
                }
            }
        }

        return isContain;
    }

    /**
     * 获取结伴日期
     */
    public void getHistory(){
        // Dismissed in both onSuccess and onFailure, so every request closes the dialog it opened.
        pdLog.show();
        // The year goes as a string along with the id of the city in Constants.CurrentCity.
        BeanFactory.getImpl(MateEngine.class).getPairGroupByYear(context,currentYear+"", Constants.CurrentCity.getId(),new HttpCallBack(){
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                pdLog.dismiss();
                ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                // Any code other than "100" leaves mapHistory and the calendar as they were.
                if ("100".equals(resultBean.getCode())) {
                    ArrayList<PairGroup> pairGroups = (ArrayList<PairGroup>) JSON.parseArray(resultBean.getData(), PairGroup.class);
                    // An empty result returns before mapHistory is replaced, so the previous
                    // year's history stays in use by isContainDate.
                    if (pairGroups == null || pairGroups.size() <= 0) {
                        return;
                    }
                    mapHistory = new HashMap<Integer, List<Date>>();
                    for (PairGroup pairGroup : pairGroups) {
                        String date = pairGroup.getDate();
                        try {
                            Date historyDate = getDate(date);
                            // Selects the date directly on the widget, outside the date listener's
                            // past-date check, so saved past dates also show as selected.
                            mcv.setDateSelected(historyDate,true);

                            historyDates.add(historyDate);
                            // Re-putting the same key with the same list on every iteration leaves
                            // one entry per fetch.
                            mapHistory.put(currentYear, historyDates);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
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

    /**
     * 保存结伴日期
     */
    public void saveDate(String json){
        pdLog.show();
        // The address combines the fixed country and city from Constants with the current city's
        // id.
        PoiAddress poiAddress = new PoiAddress();
        poiAddress.setCountry(Constants.COUNTRY);
        poiAddress.setCity(Constants.CITY);
        poiAddress.setId(Constants.CurrentCity.getId());
        BeanFactory.getImpl(MateEngine.class).savePairDate(context,poiAddress,json,new HttpCallBack(){
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                pdLog.dismiss();
                ResultBean resultBean = JSON.parseObject(t, ResultBean.class);
                if ("100".equals(resultBean.getCode())) {
                    PromptManager.showToast(context,"保存成功!");
                    // The callback can arrive after the fragment has left its activity, so a null
                    // activity skips the switch; otherwise the host is cast to MateActivity.
                    if (getActivity() != null) {
                        ((MateActivity) getActivity()).switch2taget(3);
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

    /**
     * On message 1 it applies the "date" CalendarDay and "select" flag from the message bundle to
     * the calendar.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what ==1){
                Bundle bundle=msg.getData();
                CalendarDay calendarDay = bundle.getParcelable("date");
                boolean isselect = bundle.getBoolean("select");
                mcv.setDateSelected(calendarDay,isselect);
            }
        }
    };


    /**
     * A new SimpleDateFormat is built on each call; text not matching "yyyy.MM.dd" throws
     * ParseException, which getHistory catches per entry.
     */
    public static   Date getDate(String str ) throws ParseException {

        SimpleDateFormat sim = new SimpleDateFormat("yyyy.MM.dd");
        Date parsed = sim.parse( str ) ;
        return  parsed;
    }

}
