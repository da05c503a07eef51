/*
 * Supplies a wheel with its item count and item views, and lets DataSetObserver instances register
 * and unregister for data set changes.
 */
package com.zenbeno.lvka.datepicker.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

	public int getItemsCount();

	public View getItem(int index, View convertView, ViewGroup parent);

	public View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * 注册数据集观察者
	 * 
	 * @param observer
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 删除数据集注册
	 * 
	 * @param observer
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
