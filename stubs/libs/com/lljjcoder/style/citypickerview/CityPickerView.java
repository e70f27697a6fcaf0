// Stands in for the lljjcoder city picker's CityPickerView (com.lljjcoder, not served here): a bottom
// dialog with province / city / district wheels filled from the region list in the app's assets
// (city_picker_regions.json: names and division codes), handing the choice to the listener.
package com.lljjcoder.style.citypickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the whole picker anew in code on each showCityPicker call, as a Dialog of Android
 * NumberPicker wheels rather than the library's own wheel views in a popup window. The three
 * wheels stay linked through shownProvince and shownCity, which record the province and city the
 * lower wheels were last filled for.
 */
public class CityPickerView {
    public static final String REGION_ASSET = "city_picker_regions.json";

    private Context context;
    private List<ProvinceBean> regions = new ArrayList<>();
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener;

    private List<ProvinceBean> provinces;
    private NumberPicker provincePicker;
    private NumberPicker cityPicker;
    private NumberPicker districtPicker;
    private int shownProvince = -1;
    private int shownCity = -1;

    public void init(Context context) {
        this.context = context;
        // Reads the regions only from this app asset and throws IllegalStateException when it is
        // missing, whereas the library reads the region data that ships with it.
        try (Reader reader = new InputStreamReader(context.getAssets().open(REGION_ASSET), StandardCharsets.UTF_8)) {
            regions = new Gson().fromJson(reader, new TypeToken<List<ProvinceBean>>() {}.getType());
        } catch (IOException e) {
            throw new IllegalStateException("region list " + REGION_ASSET + " missing", e);
        }
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        provinces = new ArrayList<>();
        for (ProvinceBean province : regions) {
            // Hong Kong (81), Macau (82) and Taiwan (71) only when the config asks for them
            String id = province.getId();
            if (config.isShowGAT() || !(id.startsWith("71") || id.startsWith("81") || id.startsWith("82"))) {
                provinces.add(province);
            }
        }
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(Color.parseColor(config.getTitleBackgroundColor()));
        int pad = dp(12);
        titleBar.setPadding(pad, pad, pad, pad);
        TextView cancel = text(config.getCancelText(), config.getCancelTextColor(), config.getCancelTextSize());
        TextView title = text(config.getTitle(), config.getTitleTextColor(), config.getTitleTextSize());
        title.setGravity(Gravity.CENTER);
        TextView confirm = text(config.getConfirmText(), config.getConfirmTextColor(), config.getConfirmTextSize());
        titleBar.addView(cancel);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(confirm);
        root.addView(titleBar);

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor(config.getLineColor()));
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, config.getLineHeigh()));

        LinearLayout wheels = new LinearLayout(context);
        provincePicker = wheel(wheels, "province");
        cityPicker = wheel(wheels, "city");
        districtPicker = wheel(wheels, "district");
        CityConfig.WheelType type = config.getWheelType();
        cityPicker.setVisibility(type == CityConfig.WheelType.PRO ? View.GONE : View.VISIBLE);
        districtPicker.setVisibility(type == CityConfig.WheelType.PRO_CITY_DIS ? View.VISIBLE : View.GONE);
        root.addView(wheels);

        String[] provinceNames = new String[provinces.size()];
        for (int i = 0; i < provinceNames.length; i++) {
            provinceNames[i] = provinces.get(i).getName();
        }
        fill(provincePicker, provinceNames, indexOf(provinceNames, config.getDefaultProvinceName()),
                config.isProvinceCyclic());
        showCities(config.getDefaultCityName(), config.getDefaultDistrict());
        provincePicker.setOnValueChangedListener((picker, oldVal, newVal) -> showCities(null, null));
        cityPicker.setOnValueChangedListener((picker, oldVal, newVal) -> showDistricts(null));

        cancel.setOnClickListener(v -> dialog.cancel());
        dialog.setOnCancelListener(d -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            choose();
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setDimAmount(config.isShowBackground() ? 0.5f : 0f);
        dialog.show();
    }

    private void choose() {
        // A wheel set from code does not fire its change listener; its dependent wheels follow here.
        if (provincePicker.getValue() != shownProvince) {
            showCities(null, null);
        } else if (cityPicker.getValue() != shownCity) {
            showDistricts(null);
        }
        CityConfig.WheelType type = config.getWheelType();
        ProvinceBean province = provinces.get(provincePicker.getValue());
        CityBean city = null;
        DistrictBean district = null;
        if (type != CityConfig.WheelType.PRO && !province.getCityList().isEmpty()) {
            city = province.getCityList().get(cityPicker.getValue());
            if (type == CityConfig.WheelType.PRO_CITY_DIS && !city.getCityList().isEmpty()) {
                district = city.getCityList().get(districtPicker.getValue());
            }
        }
        if (listener != null) {
            listener.onSelected(province, city, district);
        }
    }

    private void showCities(String cityName, String districtName) {
        shownProvince = provincePicker.getValue();
        List<CityBean> cities = provinces.get(shownProvince).getCityList();
        String[] names = new String[cities.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cities.get(i).getName();
        }
        fill(cityPicker, names, indexOf(names, cityName), config.isCityCyclic());
        showDistricts(districtName);
    }

    private void showDistricts(String districtName) {
        shownCity = cityPicker.getValue();
        List<CityBean> cities = provinces.get(shownProvince).getCityList();
        List<DistrictBean> districts = cities.isEmpty() ? new ArrayList<>() : cities.get(shownCity).getCityList();
        String[] names = new String[districts.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = districts.get(i).getName();
        }
        fill(districtPicker, names, indexOf(names, districtName), config.isDistrictCyclic());
    }

    private static void fill(NumberPicker picker, String[] names, int selected, boolean cyclic) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, names.length - 1));
        picker.setDisplayedValues(names.length == 0 ? new String[]{""} : names);
        picker.setValue(selected);
        picker.setWrapSelectorWheel(cyclic);
    }

    private static int indexOf(String[] names, String name) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                return i;
            }
        }
        return 0;
    }

    private NumberPicker wheel(LinearLayout parent, String tag) {
        NumberPicker picker = new NumberPicker(context);
        picker.setTag(tag);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setVerticalFadingEdgeEnabled(config.isDrawShadows());
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private TextView text(String text, String color, int sizeSp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.parseColor(color));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return view;
    }

    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
