// Stand-in for the calendar provider library (lib.android.providers.calendar.core), which isn't
// served. Reads the device's calendars from the platform's CalendarContract.Calendars (needs
// READ_CALENDAR), in _ID order.
package lib.android.providers.calendar.core;

import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.List;

public class CalendarProvider {
    private static final String[] PROJECTION = {
            CalendarContract.Calendars._ID,
            CalendarContract.Calendars.NAME,
            CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
            CalendarContract.Calendars.ACCOUNT_NAME
    };

    private final Context context;

    public CalendarProvider(Context context) {
        this.context = context;
    }

    /** A query result: the rows read. */
    public static class Data {
        private final List<CalendarInfo> list;

        Data(List<CalendarInfo> list) {
            this.list = list;
        }

        public List<CalendarInfo> getList() {
            return list;
        }
    }

    public Data getCalendars() {
        List<CalendarInfo> calendars = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                PROJECTION, null, null, CalendarContract.Calendars._ID + " ASC");
        // A null cursor means no calendar provider answered: there are no calendars to list.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    CalendarInfo calendar = new CalendarInfo();
                    calendar.id = cursor.getLong(0);
                    calendar.name = cursor.getString(1);
                    calendar.displayName = cursor.getString(2);
                    calendar.accountName = cursor.getString(3);
                    calendars.add(calendar);
                }
            } finally {
                cursor.close();
            }
        }
        return new Data(calendars);
    }
}
