/*
 * Holds shared constants: message size limits in bytes, a three-decimal fixed-point price scale,
 * company identifiers, and time units in milliseconds. The heartbeat, test-request, idle-logging
 * and disconnect thresholds are built from those time units.
 */
package se.fennevik.marketmodel;

import java.math.BigDecimal;

public class Constants {

	private Constants() {
		// NOOP - not to be instantiated
	}

	/**
	 * Multiplication binds tighter than the shift, so this is (6 * 1) << 10 = 6144 bytes; the same
	 * holds for 256 << 10 = 262144.
	 */
	public static final int MAX_MSG_RECIEVE_MARGIN = 6 * 1 << 10; // 6 KiB
	public static final int MAX_MSG_SIZE = 256 * 1 << 10; // 256 KiB
	public static final int STRICT_MAX_MSG_SIZE = MAX_MSG_SIZE * 2; // 512 KiB

	public static final int PRICE_DECIMALS = 3;
	/**
	 * One scaled by ten to the power PRICE_DECIMALS gives 1000, the factor between a whole price
	 * unit and its three-decimal integer form.
	 */
	public static final int PRICE_DECIMALS_VALUE = BigDecimal.ONE.scaleByPowerOfTen(PRICE_DECIMALS).toBigInteger().intValue();

	public static final String PUBLIC_TARGET_COMPANY_ID = "PUB";
	public static final String SURVEILLANCE_TARGET_COMPANY_ID = "SRV";
	public static final String SENDER_COMPANY_ID = "NGM";

	public static final long TIME_UNIT_ONE_MS = 1;
	public static final long TIME_UNIT_ONE_SECOND = 1000 * TIME_UNIT_ONE_MS;
	public static final long TIME_UNIT_ONE_MINUTE = 60 * TIME_UNIT_ONE_SECOND;
	public static final long TIME_UNIT_ONE_HOUR = 60 * TIME_UNIT_ONE_MINUTE;
	public static final long TIME_UNIT_ONE_DAY = 24 * TIME_UNIT_ONE_HOUR;
	/**
	 * Assumes 365-day years. TIME_UNIT_ONE_DAY is a long, so the product 36500 * 86400000 =
	 * 3153600000000 ms is computed in long and does not overflow int.
	 */
	public static final long TIME_UNIT_ONE_HUNDRED_YEARS = 100 * 365 * TIME_UNIT_ONE_DAY;

	public static final long IDLE_CHECK_INTERVAL = TIME_UNIT_ONE_SECOND;

	/**
	 * Within each group the values rise from heartbeat to test request to idle logging to
	 * disconnect: 2, 3, 6 and 10 seconds here, and 10, 11, 20 and 50 seconds for the external
	 * group.
	 */
	public static final long INTERNAL_HEARTBEAT_TIME = 2 * TIME_UNIT_ONE_SECOND;
	public static final long INTERNAL_TEST_REQUEST_TIME = 3 * TIME_UNIT_ONE_SECOND;
	public static final long INTERNAL_IDLE_LOGGING_TIME = 6 * TIME_UNIT_ONE_SECOND;
	public static final long INTERNAL_IDLE_DISCONNECT_TIME = 10 * TIME_UNIT_ONE_SECOND;

	public static final long EXTERNAL_HEARTBEAT_TIME = 10 * TIME_UNIT_ONE_SECOND;
	public static final long EXTERNAL_TEST_REQUEST_TIME = 11 * TIME_UNIT_ONE_SECOND;
	public static final long EXTERNAL_IDLE_LOGGING_TIME = 20 * TIME_UNIT_ONE_SECOND;
	public static final long EXTERNAL_IDLE_DISCONNECT_TIME = 50 * TIME_UNIT_ONE_SECOND;

	public static final long SELECT_TIMEOUT = 100;
	public static final long PROGRESS_MONITOR_INTERVAL = TIME_UNIT_ONE_SECOND;
	public static final long STALL_DETECTION_COM = 500;
}
