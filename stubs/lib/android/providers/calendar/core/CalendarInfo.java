// Stand-in for the calendar provider library (lib.android.providers.calendar.core), which isn't
// served. One calendar, as read from the platform's CalendarContract.Calendars.
package lib.android.providers.calendar.core;

public class CalendarInfo {
    public long id;
    public String name;
    public String displayName;
    public String accountName;
}
