/*
 * Picker for a city, community, building, unit or house, chosen by the "option" extra. onCreate
 * parses the JSON "data" extra into rows of {id, name, pinyin}, fills in each row's pinyin, and
 * sorts the rows by it. filter() then rebuilds both the visible rows (shown) and the adapter's
 * display strings from items. The two stay in step by index, so a tapped position is read from
 * shown and returned as "key" and "value" with RESULT_OK.
 */
package com.melvano.wyEhome.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.github.stuxuhai.jpinyin.PinyinException;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.entity.Building;
import com.melvano.wyEhome.entity.City;
import com.melvano.wyEhome.entity.Community;
import com.melvano.wyEhome.entity.House;
import com.melvano.wyEhome.entity.Unit;
import com.melvano.wyEhome.sortlist.ClearEditText;
import com.melvano.wyEhome.ui.BaseActivity;
import com.melvano.wyEhome.util.jpinyin.PinyinFormat;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选择城市、小区、楼号、单元或房号：data 是服务器返回的列表（option 0 到 4 依次为
 * City、Community、Building、Unit、House 的数组），按拼音首字母排序，可输入筛选；
 * 选中后返回 key（编号）和 value（名称）
 */
public class SortListActivity extends BaseActivity {
    private static final String[] TITLES = {"选择城市", "选择小区", "选择楼号", "选择单元", "选择房号"};
    /**
     * All rows, sorted by pinyin once onCreate finishes. Filtering never changes this list.
     */
    private final List<String[]> items = new ArrayList<>();
    /**
     * Rows currently displayed, in the same order as the adapter's strings.
     */
    private final List<String[]> shown = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_list);
        int option = getIntent().getIntExtra("option", 0);
        topbar.setIsLeftVisable(true);
        // Clamp the title index: option 7 uses 选择房号, and a negative option uses 选择城市.
        topbar.getTitleView().setText(TITLES[Math.max(0, Math.min(option, TITLES.length - 1))]);
        parse(option, getIntent().getStringExtra("data"));
        // Slot 2 is filled here because parse leaves it empty, and both sorting and filtering read
        // it.
        for (String[] item : items) {
            item[2] = initial(item[1]);
        }
        Collections.sort(items, new Comparator<String[]>() {
            @Override
            public int compare(String[] a, String[] b) {
                // Compares uppercase pinyin strings, so 北京 (BEIJING) sorts before 上海 (SHANGHAI).
                return a[2].compareTo(b[2]);
            }
        });
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView listView = (ListView) findViewById(R.id.lv_sort);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("key", shown.get(position)[0]);
                data.putExtra("value", shown.get(position)[1]);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        ClearEditText search = (ClearEditText) findViewById(R.id.et_search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString().trim());
            }
        });
        // An empty query shows every row at start.
        filter("");
    }

    /** 每项为 {编号, 名称, 拼音} */
    private void parse(int option, String data) {
        Gson gson = new Gson();
        // Any option other than 0 to 3 falls through to the house case.
        switch (option) {
            case 0:
                for (City c : gson.<List<City>>fromJson(data, listOf(City.class))) items.add(new String[]{c.getCityId(), c.getCityName(), ""});
                break;
            case 1:
                for (Community c : gson.<List<Community>>fromJson(data, listOf(Community.class))) items.add(new String[]{c.getCumId(), c.getName(), ""});
                break;
            case 2:
                for (Building b : gson.<List<Building>>fromJson(data, listOf(Building.class))) items.add(new String[]{b.getBuildingId(), b.getName(), ""});
                break;
            case 3:
                for (Unit u : gson.<List<Unit>>fromJson(data, listOf(Unit.class))) items.add(new String[]{u.getUintId(), u.getName(), ""});
                break;
            default:
                for (House h : gson.<List<House>>fromJson(data, listOf(House.class))) items.add(new String[]{h.getHouseId(), h.getName(), ""});
        }
    }

    private static Type listOf(Class<?> c) {
        // Builds the generic List<c> type Gson needs, since List.class alone does not carry the
        // element type.
        return TypeToken.getParameterized(List.class, c).getType();
    }

    private static String initial(String name) {
        try {
            // Converts the whole name to toneless pinyin with no separator, then uppercases it, so
            // 北京 becomes BEIJING. The local PinyinFormat constant is mapped to the library enum by
            // name. If conversion fails, the raw name is used as the sort key.
            String pinyin = PinyinHelper.convertToPinyinString(name, "",
                    com.github.stuxuhai.jpinyin.PinyinFormat.valueOf(PinyinFormat.WITHOUT_TONE.name()));
            return pinyin.toUpperCase();
        } catch (PinyinException e) {
            return name;
        }
    }

    private void filter(String text) {
        shown.clear();
        adapter.clear();
        for (String[] item : items) {
            // A row matches when the query is empty, when its name contains the text, or when its
            // pinyin starts with the uppercased text. For example, "bei" matches 北京 through
            // BEIJING.
            if (text.isEmpty() || item[1].contains(text) || item[2].startsWith(text.toUpperCase())) {
                shown.add(item);
                // The display string is the pinyin's first letter, two spaces, then the name, as
                // in "B  北京". An empty pinyin gives no letter.
                adapter.add(item[2].substring(0, Math.min(1, item[2].length())) + "  " + item[1]);
            }
        }
    }
}
