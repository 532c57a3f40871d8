/*
 * Shows a full-screen popup of four area lists and lets the user drill down from provinces to
 * cities to regions. The tapped region or county entity goes to an AreaSelectListener, and the
 * popup then closes. The constructor gives each list its own AreaAdapter and requests the top
 * level straight away with parent "0" and level "1". Province and city taps either reuse a list
 * cached under the tapped id or call loadAreas for the next level. loadAreas shares the loading
 * flag and areaCache with the click handlers, and on success it fills the adapter for the
 * requested level and clears the deeper lists.
 */
package com.torlezo.widget.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.torlezo.R;
import com.torlezo.adapter.AreaAdapter;
import com.torlezo.entity.AreaEntity;
import com.torlezo.helper.DisplayUtils;
import com.torlezo.helper.GsonUtils;
import com.torlezo.helper.ToastUtils;
import com.torlezo.net.HttpRequestManager;
import com.torlezo.net.ResponseCallback;

import java.util.HashMap;
import java.util.List;

public class AreaPopupWindow extends PopupWindow {

    /**
     * Views for the four levels, looked up in the constructor; each one is paired with the adapter
     * of the same level below.
     */
    RecyclerView provinceList;
    RecyclerView cityList;
    RecyclerView regionList;
    RecyclerView countyList;
    private Context context;
    private AreaAdapter provinceAdapter;
    private AreaAdapter cityAdapter;
    private AreaAdapter regionAdapter;
    private AreaAdapter countyAdapter;
    /**
     * Receives the final pick; while it is null, taps on the region or county lists do nothing and
     * the popup stays open.
     */
    private AreaSelectListener selectListener;
    public interface AreaSelectListener {
        void onAreaSelected(AreaEntity areaEntity);
    }

    public AreaSelectListener getSelectListener() {
        return selectListener;
    }

    public void setSelectListener(AreaSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Set just before a request is built; while it is true, loadAreas shows a toast and returns
     * without sending anything, so that tap is dropped rather than queued.
     */
    private boolean loading;
    // child areas already loaded, keyed by parent area id
    private HashMap<String, List<AreaEntity>> areaCache = new HashMap<>();

    public AreaPopupWindow(Context context) {
        this.context = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(DisplayUtils.getScreenHeight(context));
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_area, null);
        setContentView(contentView);

        setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setOutsideTouchable(false);
        setFocusable(true);

        // The lists are looked up in the inflated content view, so these ids must exist in
        // layout_dialog_area.
        provinceList = contentView.findViewById(R.id.rvProvince);
        cityList = contentView.findViewById(R.id.rvCity);
        regionList = contentView.findViewById(R.id.rvRegion);
        countyList = contentView.findViewById(R.id.rvCounty);

        provinceAdapter = new AreaAdapter();
        cityAdapter = new AreaAdapter();
        regionAdapter = new AreaAdapter();
        countyAdapter = new AreaAdapter();

        provinceList.setAdapter(provinceAdapter);
        cityList.setAdapter(cityAdapter);
        regionList.setAdapter(regionAdapter);
        countyList.setAdapter(countyAdapter);

        provinceList.setLayoutManager(new LinearLayoutManager(context));
        cityList.setLayoutManager(new LinearLayoutManager(context));
        regionList.setLayoutManager(new LinearLayoutManager(context));
        countyList.setLayoutManager(new LinearLayoutManager(context));

        provinceList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Inside this handler the local cityList hides the RecyclerView field of the same
                // name and holds the cached children of the tapped province. On a cache hit the
                // city column is replaced and the region and county columns are emptied; on a
                // miss, the level "2" branch of onSuccess does the same work once the data
                // arrives.
                AreaEntity selectEntity = provinceAdapter.getData().get(position);
                List<AreaEntity> cityList = areaCache.get(selectEntity.getId());
                if (cityList == null) {
                    loadAreas(selectEntity.getId(), "2");
                } else {
                    cityAdapter.setNewData(cityList);
                    regionAdapter.setNewData(null);
                    countyAdapter.setNewData(null);
                }
            }
        });

        cityList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Works like the province handler, one level down: on a hit only region and county
                // are reset, because the city column stays as it is. For example, tapping a city
                // whose id was loaded before shows its regions without a new request.
                AreaEntity selectEntity = cityAdapter.getData().get(position);
                List<AreaEntity> regionList = areaCache.get(selectEntity.getId());
                if (regionList == null) {
                    loadAreas(selectEntity.getId(), "3");
                } else {
                    regionAdapter.setNewData(regionList);
                    countyAdapter.setNewData(null);
                }
            }
        });

        regionList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A region tap ends the selection. dismiss sits inside the null check, so without
                // a listener the popup is not closed.
                AreaEntity selectEntity = regionAdapter.getData().get(position);
                if (getSelectListener() != null) {
                    getSelectListener().onAreaSelected(selectEntity);
                    dismiss();
                }
            }
        });

        countyList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                AreaEntity selectEntity = countyAdapter.getData().get(position);
                if (getSelectListener() != null) {
                    getSelectListener().onAreaSelected(selectEntity);
                    dismiss();
                }
            }
        });
        // Runs last, after every adapter is attached, because onSuccess writes into
        // provinceAdapter. The level "1" branch does not cache, so each new popup requests the
        // provinces again.
        loadAreas("0", "1");
    }

    /**
     * Sends parentId and level as request parameters and, on success, parses the result into a
     * list of AreaEntity and routes it by level. Level "1" fills the provinces. Levels "2" to "4"
     * fill the matching column, empty the columns below it and store the list in areaCache under
     * parentId, so the next tap on that parent is served from memory. Any other level changes no
     * list.
     */
    private void loadAreas(String parentId, final String level) {
        if (loading) {
            ToastUtils.showLongToast("正在加载数据中，请稍后...");
            return;
        }
        loading = true;
        HashMap<String, Object> params = new HashMap<>();
        params.put("p", parentId);
        params.put("l", level);
        HttpRequestManager.getInstance().builder(context)
                .params(params)
                .url("https://api.example/mainpage/tools/area-get")
                .callback(new ResponseCallback() {
                    @Override
                    public void onStart() {
                        loading = false;
                    }

                    @Override
                    public void onSuccess(String message, String result) {
                        // The callback captures level and parentId, so the list is cached under
                        // the id the request was sent for, even if another row was tapped
                        // meanwhile.
                        switch (level) {
                            case "1":
                                provinceAdapter.setNewData(GsonUtils.fromJsonList(result, AreaEntity.class));
                                break;
                            case "2":
                                List<AreaEntity> cityList = GsonUtils.fromJsonList(result, AreaEntity.class);
                                cityAdapter.setNewData(cityList);
                                regionAdapter.setNewData(null);
                                countyAdapter.setNewData(null);
                                areaCache.put(parentId, cityList);
                                break;
                            case "3":
                                List<AreaEntity> regionList = GsonUtils.fromJsonList(result, AreaEntity.class);
                                regionAdapter.setNewData(regionList);
                                countyAdapter.setNewData(null);
                                areaCache.put(parentId, regionList);
                                break;
                            case "4":
                                List<AreaEntity> countyList = GsonUtils.fromJsonList(result, AreaEntity.class);
                                countyAdapter.setNewData(countyList);
                                areaCache.put(parentId, countyList);
                                break;
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        // Offline failures skip onStart, so the guard is released here too.
                        loading = false;
                        // No list is changed and nothing is cached, so the previous columns stay
                        // visible and the same parent can be tapped again to retry.
                        ToastUtils.showShortToast(message);
                    }
                }).execute(false);
    }


}
