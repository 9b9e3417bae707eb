package com.socket.api;

/**
 * Moves the gateway's schedule times between UTC and local time. The gateway keeps a schedule as
 * a minute of the day in UTC plus a week mask (bit 0 Sunday .. bit 6 Saturday, bit 7 "once").
 * Local time is UTC plus the time zone in hours, one hour more while daylight saving is on. When
 * the shift crosses midnight the week mask moves by a day with it. The area (the zone id kept
 * beside the offset in the settings) goes along with every call; the offset comes from the time
 * zone and the daylight-saving flag as the gateway reports them.
 */
public class TimeZoneUtil {

    /** Minutes local time is ahead of UTC. Example: 5.5 with daylight saving gives 390. */
    public static int offsetMinutes(float timezone, boolean dst) {
        return Math.round(timezone * 60) + (dst ? 60 : 0);
    }

    /** The minute of the day moved by offset minutes, wrapped into 0..1439. */
    public static int shiftMinute(int minute, int offset) {
        return Math.floorMod(minute + offset, 24 * 60);
    }

    /**
     * The week mask moved by the days that minute + offset crosses. Example: Monday (0b10) at
     * 23:00 moved by +120 gives Tuesday (0b100); Sunday moved back a day gives Saturday.
     */
    public static int shiftWeeks(int weeks, int minute, int offset) {
        int days = Math.floorMod(Math.floorDiv(minute + offset, 24 * 60), 7);
        int dayBits = weeks & 0x7F;
        dayBits = ((dayBits << days) | (dayBits >> (7 - days))) & 0x7F;
        return (weeks & ~0x7F) | dayBits;
    }

    /** The local hour of a UTC hour of the day. */
    public int convertHour(int hourUtc, float timezone, boolean dst, String area) {
        return shiftMinute(hourUtc * 60, offsetMinutes(timezone, dst)) / 60;
    }

    /** The local week mask of a schedule that starts at the UTC hour hourUtc. */
    public int convertWeeks(int weeks, int hourUtc, float timezone, boolean dst, String area) {
        return shiftWeeks(weeks, hourUtc * 60, offsetMinutes(timezone, dst));
    }
}
