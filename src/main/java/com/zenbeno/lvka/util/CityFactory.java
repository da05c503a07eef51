/*
 * Loads two bundled JSON assets, one of Chinese provinces with their cities and one of foreign
 * countries, and parses them with fastjson into lists. The single instance keeps each stage in its
 * own cache: raw text in china and foreign, parsed provinces in cityListses, the flattened city
 * list in cities, and countries in countries. Each cache is filled on first request and reused
 * afterwards, and nothing here clears it. The getCurrentCity overloads search these lists by name,
 * and the no-argument form reads its names from the global location fields in Constants.
 */
package com.zenbeno.lvka.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.zenbeno.lvka.entity.cities.CityLists;
import com.zenbeno.lvka.entity.cities.CityModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CityFactory {
	/**
	 * Created eagerly when the class loads; with the private constructor this is the only
	 * instance.
	 */
	private static CityFactory instance = new CityFactory();
	private String china;
	private String foreign;
	List<CityLists> cityListses;
	List<CityModel> cities;
    List<CityModel> countries;
	private CityFactory(){
		
	}
	
	public static CityFactory getInstance(){
		return instance;
	}
	
	
	public String getChinaCities(){
		// Only null triggers a read, so the empty string that getAssetString returns on failure is
		// cached and never retried.
		if(china==null){
			china = getAssetString(LKApp.getInstance().getApplicationContext(),"china.json");
		}
		return china;	
	}
	
	public String getForeigns(){
		if(foreign==null){
			foreign= getAssetString(LKApp.getInstance().getApplicationContext(),"foreign.json");
		}
		return foreign;
	}
	
	public List<CityLists> getAllCitiesOfProvince(){
		if(cityListses==null){
			String json=getChinaCities();
			cityListses = JSON.parseArray(json , CityLists.class);
		}
		return cityListses;
	}
	
	public List<CityModel> getAllCities(){
		if(cities==null){
			// Provinces are flattened in asset order. For example, a province with cities [A, B]
			// adds A then B, so the first name match in later searches follows file order.
			cities= new ArrayList<>();
			List<CityLists> listses=getAllCitiesOfProvince();
			for(CityLists cityLists:listses){
				if(cityLists.getCityList()!=null){
					List<CityModel> models=cityLists.getCityList();
					cities.addAll(models);
				}else{
					// A province without sub-cities is treated as a city itself
					cities.add(provinceAsCity(cityLists));
				}
			}
		}
		return cities;
	}
	public List<CityModel> getAllCountries(){
		 if(countries==null){
			 String countriesJson=getForeigns();
			 countries = JSON.parseArray(countriesJson, CityModel.class);
		 }
		 return countries;
	}
	
	/**
	 * The lookup runs in this order. A CurrentCity with a non-null id wins outright. For China
	 * with a province set, the search stays inside that province. For China with no province, it
	 * covers all Chinese cities. For any other country, CITY is matched against the country list.
	 * The method returns null when nothing matches.
	 */
	public CityModel getCurrentCity(){
		CityModel model=null;
		if(Constants.CurrentCity!=null&&Constants.CurrentCity.getId()!=null){
			return Constants.CurrentCity;
		}
		// COUNTRY must be non-null here, since equals is called on it; the literal is the same
		// text as Constants.CHINA.
		if(Constants.COUNTRY.equals("中国")){
			if(Constants.PROVINCE!=null&&!Constants.PROVINCE.equals("")){
				List<CityLists> lists=getAllCitiesOfProvince();
				for(CityLists cityLists:lists){
					// Every province and city name must be non-null, because equals is called on
					// it.
					if(cityLists.getName().equals(Constants.PROVINCE)){
						if(cityLists.getCityList()!=null){
							for(CityModel cityModel:cityLists.getCityList()){
								if(cityModel.getName().equals(Constants.CITY)){
									model=cityModel;
									return model;
								}
							}
						}else{
							// When the matching province has no city list, it is returned as the
							// result whatever CITY holds.
							return provinceAsCity(cityLists);
						}
					}
				}
			}else{
				List<CityModel> models=getAllCities();
				for(CityModel cityModel:models){
					if(cityModel.getName().equals(Constants.CITY)){
						model=cityModel;
						return model;
					}
				}
				return model;
			}
		}else{
			List<CityModel> models=getAllCountries();
			for(CityModel cityModel:models){
				if(cityModel.getName().equals(Constants.CITY)){
					model=cityModel;
					return model;
				}
			}
		}
		return model;
	}
	
	/**
	 * Works like the no-argument lookup but takes explicit names and skips the CurrentCity and
	 * country checks. A province that matches nothing gives null. A null or empty province scans
	 * the flattened list, so ("", "X") returns the first city named X.
	 */
	public CityModel getCurrentCity(String province,String city){
		CityModel model=null;
		
		if(province!=null&&!province.equals("")){
			List<CityLists> lists=getAllCitiesOfProvince();
			for(CityLists cityLists:lists){
				if(cityLists.getName().equals(province)){
					if(cityLists.getCityList()!=null){
						for(CityModel cityModel:cityLists.getCityList()){
							if(cityModel.getName().equals(city)){
								model=cityModel;
								return model;
							}
						}
					}else{
						return provinceAsCity(cityLists);
					}
				}
			}
			return null;
		}else{
			List<CityModel> models=getAllCities();
			for(CityModel cityModel:models){
				if(cityModel.getName().equals(city)){
					model=cityModel;
					break;
				}
			}
			return model;
		}
	}
	
	/**
	 * Searches only the flattened Chinese list and returns the first exact name match, or null.
	 */
	public CityModel getCurrentCity(String city){
		CityModel model=null;
		
		 List<CityModel> models=getAllCities();
		 for(CityModel cityModel:models){
			 if(cityModel.getName().equals(city)){
				 return cityModel;
			 }
		 }
		return model;
			}
	
	
	
	/**
	 * Reads the asset as UTF-8 one line at a time and adds "\n" after each line, so a non-empty
	 * result always ends with a newline. On IOException it prints the trace and returns "", and
	 * the reader is closed in finally either way.
	 */
	private String getAssetString(Context context, String fileName) {
		BufferedReader reader = null;
		try {
			StringBuilder sb = new StringBuilder();
			reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "utf-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line).append("\n");
			}
			return sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}

	/** A province without sub-cities, as a city of its own */
	private static CityModel provinceAsCity(CityLists cityLists){
		// Only id, code, level, py and name are copied; every other CityModel field keeps its
		// default.
		CityModel cityModel=new CityModel();
		cityModel.setId(cityLists.getId());
		cityModel.setCode(cityLists.getCode());
		cityModel.setLevel(cityLists.getLevel());
		cityModel.setPy(cityLists.getPy());
		cityModel.setName(cityLists.getName());
		return cityModel;
	}
}
