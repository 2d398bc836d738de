/*
 * Shows three time slots (morning, afternoon, evening) for one day of the week. Each slot is
 * enabled from an availability string and the current time. times holds three flags per day, read
 * at offset currentWeek*3: a '1' enables the slot and any other character disables it.
 * setCurrentWeek picks the day and redraws. Each drawn slot's state goes into a map that callers
 * read through getEnableItens.
 */
package com.weltelix.kangzhiuser.homepage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltelix.kangzhiuser.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class DayTimeAdapter extends BaseAdapter {

    private Context context;
    public String[] weekdays = new String[]{"上午", "下午", "晚上"};
    /**
     * Day index from 0 for Monday to 6 for Sunday, matching the Calendar mapping in getView;
     * defaults to 0.
     */
    private int currentWeek;
    /**
     * Must hold at least currentWeek*3+3 characters, otherwise substring throws.
     */
    private final String times;

    public DayTimeAdapter(Context context, String times) {
        this.context = context;
        this.times = times;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Object getItem(int position) {
        return weekdays[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_gridview, null);
        }
        TextView title = (TextView) convertView.findViewById(R.id.tv_time);

        boolean timeEnable = true;
        char[] tts = times.substring(currentWeek * 3, currentWeek * 3 + 3).toCharArray();
        char tt = tts[position];

        title.setText(weekdays[position]);

        // Calendar counts Sunday as 1 and Monday as 2. This maps Sunday to 6 and Monday through
        // Saturday to 0 through 5; for example, Wednesday (4) becomes 2.
        int todayWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        if (todayWeek == 1) {
            todayWeek = 6;
        } else {
            todayWeek -= 2;
        }
        if ('1' == tt) {
            timeEnable = true;
        } else {
            timeEnable = false;
        }
        // Only today's slots are closed by the clock: morning after hour 12 (from 13:00) and
        // afternoon after hour 20 (from 21:00). Evening is never closed by time.
        if (todayWeek == currentWeek) {
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            switch (position) {
                case 0:
                    if (hour > 12) {
                        timeEnable = false;
                    }
                    break;
                case 1:
                    if (hour > 20) {
                        timeEnable = false;
                    }
                    break;
            }
        }
        title.setEnabled(timeEnable);
        // The map holds only positions that getView has drawn, each with the state from its latest
        // draw.
        enableItens.put(position, timeEnable);
        return convertView;
    }

    /**
     * Initialised at construction even though it is declared after getView.
     */
    private Map<Integer, Boolean> enableItens = new HashMap<>();

    public Map<Integer, Boolean> getEnableItens() {
        return enableItens;
    }


    public void setCurrentWeek(int currentWeek) {
        this.currentWeek = currentWeek;
        notifyDataSetChanged();
    }

}
