/*
 * Shows a sorted list of linkage schedules as rows, each with a name, a time span, weekday text,
 * and either an enable switch with an arrow or a delete control. The constructor sorts the bean's
 * schedule list in place and caches its size. getView then reads the schedule at each position and
 * formats its days through weeksToString. Row controls do not change data here: the switch and
 * delete controls call back into the owning GeneralLinkageListActivity with the row position, so
 * the context passed in must be that activity. Deletion goes through a confirmation dialog, and
 * the adapter keeps one such dialog at a time.
 */
package com.app.owon.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.setting.generallinkage.GeneralLinkageListActivity;
import com.app.owon.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import owon.sdk.entity.GeneralLinkageScheduleBean;
import owon.sdk.entity.GeneralLinkageScheduleListBean;

public class ScheduleListAdapter extends BaseAdapter {
    private GeneralLinkageScheduleListBean scheduleList;
    private int pendingIndex = 0;
    /**
     * Position awaiting delete confirmation. It stays -1 until a dialog has been opened and is
     * then overwritten by each showDeleteDialog call.
     */
    private int deletePosition = -1;
    private GeneralLinkageListActivity activity;
    private boolean editable;
    /**
     * Size captured at construction and returned by getCount, so schedules added or removed later
     * are not counted by this adapter.
     */
    private int count;

    public ScheduleListAdapter(Context context, GeneralLinkageScheduleListBean list, boolean editable) {
        // Sorting before the list is stored means that positions in getView, and the positions
        // handed to the activity, refer to the sorted order.
        list.setSchedules(sortSchedules(list.getSchedules()));
        scheduleList = list;
        // The cast throws ClassCastException for any other context class; the onEnable and
        // onDelete callbacks depend on it.
        activity = (GeneralLinkageListActivity) context;
        this.editable = editable;
        count = scheduleList.getSchedules().size();
    }

    /**
     * Sorts the given list in place with Collections.sort and returns that same list. The order is
     * ascending start time, then ascending week mask, then enabled before disabled.
     */
    public List<GeneralLinkageScheduleBean> sortSchedules(List<GeneralLinkageScheduleBean> list) {
        List<GeneralLinkageScheduleBean> schedules = new ArrayList<>();

        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareSchedules((GeneralLinkageScheduleBean) o1, (GeneralLinkageScheduleBean) o2);
            }

            public int compareSchedules(GeneralLinkageScheduleBean o1, GeneralLinkageScheduleBean o2) {
                // Start times compare as ints, so 480 sorts before 600 regardless of week mask or
                // enable state.
                int ret = Integer.valueOf(o1.getStartTime()).compareTo(Integer.valueOf(o2.getStartTime()));

                if (ret == 0) {
                    ret = Integer.valueOf(o1.getWeeks()).compareTo(Integer.valueOf(o2.getWeeks()));
                    if (ret == 0) {
                        // Reached only when start time and weeks are equal. The string compare
                        // only detects whether the enable flags differ; its sign is replaced
                        // below.
                        ret = String.valueOf(o1.isEnable()).compareTo(String.valueOf(o2.isEnable()));
                        if (ret == 0) {
                            return ret;
                        }

                        int enable1 = o1.isEnable() ? 0 : 1;
                        int enable2 = o2.isEnable() ? 0 : 1;
                        // Enabled maps to 0 and disabled to 1, so an enabled o1 against a disabled
                        // o2 returns -1 and the enabled schedule comes first.
                        return enable1 == enable2 ? ret : enable1 > enable2 ? 1 : -1;
                    }
                    // The weeks differ here, so this reduces to ascending week mask; for example,
                    // 0x02 sorts before 0x3E.
                    return o1.getWeeks() == o2.getWeeks() ? ret : o1.getWeeks() > o2.getWeeks() ? 1 : -1;
                }
                return ret;
            }
        });

        return list;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    class ScheduleViewHolder {
        LinearLayout arrowView;
        LinearLayout switchView;
        LinearLayout deleteView;
        TextView nameText;
        TextView weekText;
        TextView timeText;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ScheduleViewHolder holder;
        final GeneralLinkageScheduleBean bean = scheduleList.getSchedules().get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.generallinkageschedulelistitem, parent, false);
            holder = new ScheduleViewHolder();
            holder.timeText = (TextView) convertView.findViewById(R.id.time);
            holder.weekText = (TextView) convertView.findViewById(R.id.week);
            holder.switchView = (LinearLayout) convertView.findViewById(R.id.home_schedule_switch);
            holder.nameText = (TextView) convertView.findViewById(R.id.schedule_name);
            holder.deleteView = (LinearLayout) convertView.findViewById(R.id.ha_delete);
            holder.arrowView = (LinearLayout) convertView.findViewById(R.id.jiantou);
            convertView.setTag(holder);
        } else {
            holder = (ScheduleViewHolder) convertView.getTag();
        }

        holder.nameText.setText(bean.getName());
        // When editable is false the row shows the delete control and hides the arrow; when it is
        // true the row does the reverse.
        if (!editable) {
            holder.arrowView.setVisibility(View.GONE);
            holder.deleteView.setVisibility(View.VISIBLE);
        } else {
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.deleteView.setVisibility(View.GONE);
        }

        holder.switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch's selected state is set further down from bean.isEnable, so a click
                // asks the activity for the opposite of the current enable state; the adapter
                // never changes the bean itself.
                if (holder.switchView.isSelected()) {
                    activity.onEnable(position, false);
                } else {
                    activity.onEnable(position, true);
                }
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(position);
            }
        });

        // Start time and duration are divided by 60 into minutes of the day. For example,
        // startTime 30600 with duration 3600 gives 510 and 570, shown as 08:30 - 09:30.
        int start = bean.getStartTime() / 60;
        int end = (bean.getStartTime() + bean.getDuration()) / 60;
        // End is capped at 1439 minutes so a span past midnight shows 23:59. For example, start
        // 82800 with duration 7200 gives 1500 minutes, which prints as 23:59.
        if (end >= 23 * 60 + 59) {
            end = 23 * 60 + 59;
        }
        holder.timeText.setText(String.format("%02d:%02d - %02d:%02d", start / 60, start % 60, end / 60, end % 60));
        holder.weekText.setText(weeksToString(bean.getWeeks()));

        // The switch's selected state must match isEnable because the click listener above reads
        // it to decide which state to request.
        if (bean.isEnable()) {
            holder.timeText.setTextColor(Color.rgb(255, 255, 255));
            holder.weekText.setTextColor(Color.rgb(255, 255, 255));
            holder.nameText.setTextColor(Color.rgb(255, 255, 255));
            holder.switchView.setSelected(true);
        } else {
            holder.timeText.setTextColor(Color.rgb(75, 75, 75));
            holder.weekText.setTextColor(Color.rgb(75, 75, 75));
            holder.nameText.setTextColor(Color.rgb(75, 75, 75));
            holder.switchView.setSelected(false);
        }
        return convertView;
    }

    // bit 0x80 marks a one-time schedule; bits 0x01..0x40 are Sunday..Saturday
    public String weeksToString(int weekSelection) {
        String weekStr = "";

        // The one-time bit is tested first, so it wins over any day bits set alongside it.
        if (Integer.valueOf(weekSelection & 0x80) == 0x80) {
            weekStr = activity.getResources().getString(R.string.schedule_once);
        } else if (weekSelection == 0x3E) {
            weekStr = activity.getResources().getString(R.string.schedule_weekdays);
        } else if (weekSelection == 0x41) {
            weekStr = activity.getResources().getString(R.string.schedule_weekends);
        } else if (weekSelection == 0x7F) {
            weekStr = activity.getResources().getString(R.string.schedule_everyday);
        } else {
            // Any other mask lists each set day from Sunday onward, each followed by a space. So
            // 0x15 yields Sun Tue Thu with a trailing space, and 0 yields an empty string.
            if (Integer.valueOf(weekSelection & 0x01) == 0x01) {
                weekStr = weekStr + activity.getResources().getString(R.string.schedule_sun) + " ";
            }
            if (Integer.valueOf(weekSelection & 0x02) == 0x02) {
                weekStr = weekStr + activity.getResources().getString(R.string.schedule_mon) + " ";
            }
            if (Integer.valueOf(weekSelection & 0x04) == 0x04) {
                weekStr = weekStr + activity.getResources().getString(R.string.schedule_tue) + " ";
            }
            if (Integer.valueOf(weekSelection & 0x08) == 0x08) {
                weekStr = weekStr + activity.getResources().getString(R.string.schedule_wed) + " ";
            }
            if (Integer.valueOf(weekSelection & 0x10) == 0x10) {
                weekStr = weekStr + activity.getResources().getString(R.string.schedule_thu) + " ";
            }
            if (Integer.valueOf(weekSelection & 0x20) == 0x20) {
                weekStr = weekStr + activity.getResources().getString(R.string.schedule_fri) + " ";
            }
            if (Integer.valueOf(weekSelection & 0x40) == 0x40) {
                weekStr = weekStr + activity.getResources().getString(R.string.schedule_sat) + " ";
            }
        }

        return weekStr;
    }


    /**
     * Latest confirmation dialog, kept so it can be dismissed before a new one opens or once the
     * user answers.
     */
    ConfirmDialog dialog;

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void showDeleteDialog(int position) {
        dismissDialog();
        // Stored in a field and read when confirm is pressed. Because any earlier dialog is
        // dismissed first, it holds the row of the dialog on screen.
        deletePosition = position;
        dialog = new ConfirmDialog(activity);
        dialog.setMessage(activity, activity.getString(R.string.text_del));
        dialog.setCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        dialog.setConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hands the stored row to the activity, which does the actual removal; the adapter
                // itself changes no data.
                activity.onDelete(deletePosition);
                dismissDialog();
            }
        });

        dialog.show();
    }
}
