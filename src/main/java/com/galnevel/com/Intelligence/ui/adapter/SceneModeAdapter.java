/*
 * Binds each scene to a list row with its name, an icon, a mode label and either an on-off switch
 * or an alternate text view. The two scenes named 离家 and 回家 get fixed icons, a locked swipe menu,
 * a hidden switch, and a status taken from the scene itself. Other scenes take their status and
 * type from their settings and can be swiped. Taps on the update, row, delete, switch and text
 * views are registered as child clicks for the list's owner to handle.
 */
package com.galnevel.com.Intelligence.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.bean.SceneModeBean;
import com.galnevel.com.Intelligence.bean.SceneParameterBean;
import com.galnevel.com.Intelligence.ui.activity.AddNewSceneActivity;
import com.galnevel.com.Intelligence.ui.custom.SwipeMenuLayout;

import java.util.List;

public class SceneModeAdapter extends BaseQuickAdapter<SceneModeBean,BaseViewHolder>{
    private Context context;
    private String tag = "SceneFragment";
    /**
     * Holds the swipe layout of the row bound most recently; it is reassigned on every convert
     * call.
     */
    private SwipeMenuLayout swipeMenuLayout;

    public SceneModeAdapter(Context context, @Nullable int layoutResId, @Nullable List<SceneModeBean> data) {
        super(layoutResId, data);
        this.context =context;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, SceneModeBean item) {

        String name = item.getName();
        helper.setText(R.id.tv_scene_mode_name,name);

        ImageView iv = helper.getView(R.id.iv_scene_mode_icon);
        TextView tv_hand = helper.getView(R.id.tv_hand);
        LinearLayout ll_hand = helper.getView(R.id.ll_hand);
        Switch sch = helper.getView(R.id.sch_scene_mode);
        TextView tvIntelligence = helper.getView(R.id.tv_item_scene_zhix);
        SceneParameterBean sceneModeBean = item.getSettings();
        //侧拑菜单控件
        swipeMenuLayout = helper.getView(R.id.smv_room_list);

        // Only these two names get fixed icons and cannot slide open; every other scene can slide.
        if(name.equals("离家")){
            iv.setImageResource(R.mipmap.icon_leave_home);
            swipeMenuLayout.setIsSlide(false);

        }else if(name.equals("回家")){
            iv.setImageResource(R.mipmap.icon_get_home);
            swipeMenuLayout.setIsSlide(false);

        }else {
            swipeMenuLayout.setIsSlide(true);
        }
        String switchValue ="";
        // The mode row is hidden at the start of every bind, so a recycled row from a normal scene
        // does not show it for the two fixed scenes.
        ll_hand.setVisibility(View.GONE);
        if(name.equals("回家") || name.equals("离家")){
            switchValue =item.getStatus();
        }else {
            switchValue = item.getSettings().getStatus();
        }
        //开关控制的值
        sch.setChecked("1".equals(switchValue));

        if(sceneModeBean!=null){
            if(name.equals("回家") || name.equals("离家")){

                tvIntelligence.setVisibility(View.VISIBLE);
                sch.setVisibility(View.GONE);

            }else {
                String type = item.getSettings().getType();
                ll_hand.setVisibility(View.VISIBLE);
                // The switch shows unless the type below hides it; a recycled row may have hidden it.
                sch.setVisibility(View.VISIBLE);
                // Both location types show the geofence label and icon and hide the alternate
                // text, leaving the switch visible.
                if(type.equals(AddNewSceneActivity.TYPE_BY_LOCATION_ARRIVE) || type.equals(AddNewSceneActivity.TYPE_BY_LOCATION)){
                    tv_hand.setText("地理围栏");
                    iv.setImageResource(R.mipmap.icon_arrive_leave);
                    tvIntelligence.setVisibility(View.GONE);

                }

                // Manual scenes swap the switch for the alternate text view.
                if(type.equals(AddNewSceneActivity.TYPE_BY_HAND)){
                    tv_hand.setText("手动");
                    iv.setImageResource(R.mipmap.icon_hand_open);
                    tvIntelligence.setVisibility(View.VISIBLE);
                    sch.setVisibility(View.GONE);

                }
                // Timed scenes show the auto label and keep the switch visible.
                if(type.equals(AddNewSceneActivity.TYPE_BY_AUTO)){
                    tv_hand.setText("自动");
                    iv.setImageResource(R.mipmap.icon_open_air);
                    tvIntelligence.setVisibility(View.GONE);
                }
            }

        }else {
            // A scene without settings shows the alternate text instead of the switch.
            tvIntelligence.setVisibility(View.VISIBLE);
            sch.setVisibility(View.GONE);
        }

        // Taps on these child views go to the adapter's child click listener set by its owner, not
        // to the item click listener.
        helper.addOnClickListener(R.id.btn_room_list_update)
                .addOnClickListener(R.id.rl_room_list)
                .addOnClickListener(R.id.btn_room_list_delete)
                .addOnClickListener(R.id.sch_scene_mode)
                .addOnClickListener(R.id.tv_item_scene_zhix);
    }
}
