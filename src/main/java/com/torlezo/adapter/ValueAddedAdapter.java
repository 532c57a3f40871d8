/*
 * Lists value-added services as checkboxes labeled with name and price, each with a status icon,
 * and reports clicks to an ApplyListener. Only services with status "0" can stay checked. Their
 * checked state is kept in a SparseArray keyed by the service value, not by position, so it
 * follows the service even if rows move. Clicks on a "-1" or "1" service uncheck the box at once
 * and report cancel as true with a message for the user.
 */
package com.torlezo.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlezo.R;
import com.torlezo.entity.ValueAddedEntity;

public class ValueAddedAdapter extends BaseQuickAdapter<ValueAddedEntity,BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, ValueAddedEntity item) {
        bindItem(helper,item);
    }

    public ValueAddedAdapter() {
        super(R.layout.item_value_added);
    }

    protected void bindItem(final BaseViewHolder holder,final ValueAddedEntity entity) {
        final CheckBox checkBox = holder.getView(R.id.checkbox);
        final ImageView statusIcon = holder.getView(R.id.iv_status);
        // The label spans two lines: the name, then the price.
        checkBox.setText(entity.getName()+"\n"+entity.getPrice());
        // Checked state is looked up by service value; unknown values read as unchecked.
        checkBox.setChecked(checkedStates.get(entity.getValue(), false));
        // INVISIBLE for status "0" hides the icon but keeps its space. Any other status leaves the
        // icon as the recycled view last showed it.
        switch (entity.getStatus()) {
            case "-1"://申请中
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.mipmap.wh_icon_process);
                break;
            case "0"://没申请
                statusIcon.setVisibility(View.INVISIBLE);
                break;
            case "1"://已申请
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.mipmap.wh_icon_end);
                break;
        }
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status is read again at click time, from the entity bound to this row.
                switch (entity.getStatus()) {
                    case "-1"://申请中
                        // The box is forced off before reporting, so checked is always false here,
                        // and nothing is stored in checkedStates.
                        checkBox.setChecked(false);
                        if (listener!= null)
                            listener.onApply(holder.getAdapterPosition(),true,checkBox.isChecked(),"申请中",entity.getValue(),entity.getPrice());
                        break;
                    case "0"://没申请
                        // Records the toggled state under the service value so a rebind restores
                        // it.
                        checkedStates.put(entity.getValue(), checkBox.isChecked());
                        if (listener!= null)
                            listener.onApply(holder.getAdapterPosition(),false,checkBox.isChecked(),"",entity.getValue(),entity.getPrice());
                        break;
                    case "1"://已申请
                        checkBox.setChecked(false);
                        if (listener!= null)
                            listener.onApply(holder.getAdapterPosition(),true,checkBox.isChecked(),"已经申请成功了",entity.getValue(),entity.getPrice());
                        break;
                }
            }
        });
    }

    private ApplyListener listener;

    /**
     * Checked state keyed by service value; only status "0" clicks write to it.
     */
    private SparseArray<Boolean> checkedStates = new SparseArray<>();

    public void setListener(ApplyListener listener) {
        this.listener = listener;
    }

    /**
     *
     * @param cancel 判断是否是取消
     * @param checked checkbox是否被选中
     * @param message 提示用户的文本
     * @param value 服务值
     * @param price 服务价格
     */
    public interface ApplyListener {
        void onApply(int position,boolean cancel,boolean checked, String message,int value,float price);
    }
}
