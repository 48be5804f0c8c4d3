/*
 * Shows a two-wheel province and city picker built from asset XML files. The constructor parses
 * every province, groups all cities by province id, and fills the city list for the first
 * province. createView wires both wheels to adapters that read this dialog's lists and selected
 * indices directly. When a wheel stops, the scroll listeners update the selection, and a province
 * change rebuilds the city wheel through refreshCities. onStop empties every list.
 */
package com.zalnera.androidphone.ui.usercenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.ppfinance.androidphone.R;
import com.zalnera.androidphone.layout.wheelview.WheelView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class LocationPickerDialog extends BaseWheelDialog {
	
	ArrayList<ProvinceItem> provinces = new ArrayList<>();
	/**
	 * Keyed by each city's PID attribute, which has to equal a province's ID attribute for that
	 * province to show any cities.
	 */
	private HashMap<String, ArrayList<CityItem>> citiesByProvince = new HashMap<>();
	ArrayList<CityItem> cities =  new ArrayList<>();
	
	/**
	 * Indices into provinces and cities. The scroll listeners set them when a wheel stops, and the
	 * adapters read them to choose the highlighted row.
	 */
	int selectedProvince;
	int selectedCity;
	
	WheelView provinceWheel;
	WheelView cityWheel;
	
	ProvinceWheelAdapter provinceAdapter;
	CityWheelAdapter cityAdapter;
	
	RegionPickListener listener;
	
	/**
	 * Set by the scroll listeners while the matching wheel moves and cleared when it stops.
	 */
	boolean provinceScrolling;
	boolean cityScrolling;
	
	public LocationPickerDialog(Context context) {
		super(context);
		loadProvinces();
		// The first province's cities fill the wheel at start only when city loading succeeded.
		// Index 0 is read, so at least one province must have loaded.
		if(loadCities()) {
			cities.addAll(citiesByProvince.get(provinces.get(0).id));
		}
	}
	
	final void refreshCities() {
		// Skips the rebuild when either collection is empty, for example after onStop cleared
		// them. Otherwise the city list is swapped for the chosen province's group, a fresh
		// adapter is attached and the wheel moves to the first city.
		if(cities.isEmpty() || citiesByProvince.isEmpty()) return;
		cities.clear();
		cities.addAll(citiesByProvince.get(provinces.get(selectedProvince).id));
		cityAdapter = new CityWheelAdapter(this, context);
		cityWheel.setAdapter(cityAdapter);
		cityWheel.setCurrentItem(0, true);
	}
	
	/**
	 * Each child of the root element becomes a province, taking its ID attribute and its text. If
	 * the asset can't be read, no provinces are added and false is returned.
	 */
	private boolean loadProvinces() {
		boolean succeed = false;
		ArrayList<ProvinceItem> cache = new ArrayList<>();
		Document doc = loadXml("Provinces.xml");
		if(doc != null) {
			Element root = doc.getRootElement();
			Iterator<Element> iterator = root.elementIterator();
			while(iterator.hasNext()) {
				Element ele = iterator.next();
				ProvinceItem province = new ProvinceItem(this);
				province.id = ele.attributeValue("ID");
				province.name = ele.getText();
				cache.add(province);
			}
			succeed = true;
		}
		provinces.addAll(cache);
		return succeed;
	}
	
	/**
	 * Cities are grouped by PID in document order, and a group is created the first time a PID
	 * appears. For example, two cities with PID p form one group of two.
	 */
	private boolean loadCities() {
		boolean succeed = false;
		Document doc = loadXml("Cities.xml");
		if(doc != null) {
			Element root = doc.getRootElement();
			Iterator<Element> iterator = root.elementIterator();
			while(iterator.hasNext()) {
				Element ele = iterator.next();
				CityItem city = new CityItem(this);
				city.provinceId = ele.attributeValue("PID");
				city.name = ele.getText();
				if(citiesByProvince.containsKey(city.provinceId)) {
					citiesByProvince.get(city.provinceId).add(city);
				} else {
					ArrayList<CityItem> group = new ArrayList<>();
					group.add(city);
					citiesByProvince.put(city.provinceId, group);
				}
			}
			succeed = true;
		}
		return succeed;
	}
	
	/**
	 * Returns null when the asset can't be opened or parsed; the error is only printed.
	 */
	private Document loadXml(String path) {
		Document doc = null;
		SAXReader reader = new SAXReader();
		try {
			InputStream is = context.getResources().getAssets().open(path);
			doc = reader.read(is);
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return doc;
	}

	/* (non-Javadoc)
	 * @see com.zalnera.androidphone.ui.usercenter.BaseWheelDialog#createView(android.content.Context)
	 */
	@Override
	protected View createView(Context context) {
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View vLayout = inflater.inflate(R.layout.location_picker_dialog, null);
		
		vLayout.findViewById(R.id.tv_cancel).setOnClickListener(new LocationCancelListener(this));
		
		vLayout.findViewById(R.id.tv_confirm).setOnClickListener(new LocationConfirmListener(this));
		
		provinceWheel = (WheelView) vLayout.findViewById(R.id.wv_province);
		provinceWheel.setVisibleItems(5);
		provinceAdapter = new ProvinceWheelAdapter(this, context);
		provinceWheel.setAdapter(provinceAdapter);
		provinceWheel.setOnScrollListener(new ProvinceScrollListener(this));
		provinceWheel.setOnWheelChangingListener(new ProvinceChangingListener(this));
		
		cityWheel = (WheelView) vLayout.findViewById(R.id.wv_city);
		cityWheel.setVisibleItems(5);
		cityAdapter = new CityWheelAdapter(this, context);
		cityWheel.setAdapter(cityAdapter);
		cityWheel.setOnScrollListener(new CityScrollListener(this));
		cityWheel.setOnWheelChangingListener(new CityChangingListener(this));
		
		return vLayout;
	}
	
	public void setListener(RegionPickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		provinceWheel.setCurrentItem(8);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		provinces.clear();
		Iterator<String> iterator = citiesByProvince.keySet().iterator();
		while(iterator.hasNext()) {
			citiesByProvince.get(iterator.next()).clear();
		}
		citiesByProvince.clear();
		cities.clear();
	}
	
}
