/*
 * Tests UserInfoBuilder, which moves users between the model UserInfo, FIX update requests,
 * reports and snapshots, and database rows, and estimates their size. user() fills every field,
 * plus a right and a filter parameter for every MessageClassification. The round trip sends it
 * through a request and a report and compares string forms. The other tests check the rejection of
 * single illegal fields, the size estimate, the empty-snapshot dummy, and reading a row whose
 * right and parameter columns follow the classification order.
 */
package se.fennevik.marketmodel.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import se.fennevik.fix.MessageClassification;
import se.fennevik.fix.messages.UserSnapshot;
import se.fennevik.fix.messages.UserUpdateReport;
import se.fennevik.fix.messages.UserUpdateRequest;
import se.fennevik.fix.messages.enumeration.UpdateAction;
import se.fennevik.marketmodel.AccountStatus;
import se.fennevik.marketmodel.AuthenticationMethod;
import se.fennevik.marketmodel.FilterRight;
import se.fennevik.marketmodel.UserInfo;

class UserInfoBuilderTest {

	/**
	 * Rights cycle through the FilterRight values by ordinal: classification 5 gets right number 5
	 * modulo the number of rights, and its parameter is p5. The round trip then sees rights and
	 * parameters that differ between classifications.
	 */
	private static UserInfo user() {
		UserInfo user = new UserInfo();
		user.setName("abc-desk1-joe");
		user.setRevision(3);
		user.setPassword("secret");
		user.setRequiredSenderSubId("sub1");
		user.setThroughputLimit(50);
		user.setSnapshotThroughputLimit(5);
		user.setAuthenticationMethod(AuthenticationMethod.DIGIPASS);
		user.setAccountStatus(AccountStatus.SUSPENDED);
		user.setLei("LEI123");
		for (MessageClassification c : MessageClassification.values()) {
			user.getRights().put(c, FilterRight.values()[c.ordinal() % FilterRight.values().length]);
			user.getFilterParameters().put(c, "p" + c.ordinal());
		}
		return user;
	}

	@Test
	void userGoesThroughRequestAndReportUnchanged() {
		UserUpdateRequest request = UserInfoBuilder.createUserUpdateRequest(user(), UpdateAction.Modify, "req1");
		UserUpdateReport report = UserInfoBuilder.createUserUpdateReport(request);
		UserInfo back = UserInfoBuilder.createUserInfo(report);

		assertEquals("req1", request.getUserUpdateRequestID());
		assertEquals(UpdateAction.Modify, report.getUserUpdateAction());
		assertEquals(user().toString(), back.toString());
		// The password also comes through the request and the report unchanged.
		assertEquals("secret", back.getPassword());
	}

	@Test
	void copyRejectsIllegalFields() {
		UserUpdateRequest msg = UserInfoBuilder.createUserUpdateRequest(user(), UpdateAction.Add, "req1");
		// abc-joe is refused, while abc-desk1-joe is accepted. Each bad value is set back to a
		// legal one before the next is set, so every assertThrows tests a single field.
		msg.setUsername("abc-joe");
		assertThrows(IllegalArgumentException.class, () -> UserInfoBuilder.createUserInfo(msg));
		msg.setUsername(null);
		assertThrows(IllegalArgumentException.class, () -> UserInfoBuilder.createUserInfo(msg));
		msg.setUsername("abc-desk1-joe");
		msg.setRevision(-1);
		assertThrows(IllegalArgumentException.class, () -> UserInfoBuilder.createUserInfo(msg));
		msg.setRevision(0);
		msg.setThroughputLimit(-1);
		assertThrows(IllegalArgumentException.class, () -> UserInfoBuilder.createUserInfo(msg));
		msg.setThroughputLimit(0);
		msg.setPassword("");
		assertThrows(IllegalArgumentException.class, () -> UserInfoBuilder.createUserInfo(msg));
		msg.setPassword("pw");
		// A null RequiredSenderSubID is accepted and gives a user without one.
		msg.setRequiredSenderSubID(null);
		assertEquals(null, UserInfoBuilder.createUserInfo(msg).getRequiredSenderSubId());
	}

	@Test
	void approxSizeCountsStringsAndRights() {
		// 13 is the length of abc-desk1-joe. The last term adds 4 for each classification in the
		// rights map, which user() fills completely. A null user counts as 0.
		assertEquals(12 + 13 + 6 + 4 + 4 * MessageClassification.values().length, UserInfoBuilder.getApproxSize(user()));
		assertEquals(0, UserInfoBuilder.getApproxSize(null));
	}

	@Test
	void emptySnapshotIsDummy() {
		UserSnapshot snapshot = UserInfoBuilder.createDummy();
		assertTrue(UserInfoBuilder.isDummy(snapshot));
		// A single user copied into the FIX UserInfo is enough to make the snapshot stop counting
		// as a dummy.
		snapshot.getUserInfos().add(UserInfoBuilder.copy(user(), new se.fennevik.fix.messages.UserInfo()));
		assertFalse(UserInfoBuilder.isDummy(snapshot));
	}

	@Test
	void readsUserFromRow() throws Exception {
		// The names follow the MessageClassification order. Each gets a right_ column and, except
		// holiday specifications, a para_ column, so the values list grows in the same order as
		// the columns.
		String[] classes = { "orders", "quotes", "trades", "marketStructure", "tradingSessionStatus", "securities",
				"securityStatus", "securityExtra", "marketData", "tradingSessionEvents", "traderGroups", "users",
				"corporateAction", "orderAdministration", "externalPrices", "killSwitches",
				"predefinedOrderBookRights", "holidaySpecifications" };
		StringBuilder columns = new StringBuilder("revision INT, name VARCHAR(40), password VARCHAR(40), "
				+ "throughputLimit INT, snapshotThroughputLimit INT, accountStatus VARCHAR(20), "
				+ "authenticationMethod VARCHAR(20), requiredSenderSubId VARCHAR(20), lei VARCHAR(20)");
		List<Object> values = new ArrayList<>(List.of(3, "abc-desk1-joe", "secret", 50, 5, "SUSPENDED", "DIGIPASS",
				"sub1", "LEI123"));
		for (String c : classes) {
			columns.append(", right_").append(c).append(" VARCHAR(20)");
			// Only orders gets ALL and the parameter abc; every other classification gets NONE and
			// a null parameter.
			values.add(c.equals("orders") ? "ALL" : "NONE");
			// the reader takes no parameter for holiday specifications
			if (!c.equals("holidaySpecifications")) {
				columns.append(", para_").append(c).append(" VARCHAR(20)");
				values.add(c.equals("orders") ? "abc" : null);
			}
		}
		ResultSet rs = Rows.row(columns.toString(), values.toArray());

		UserInfo user = UserInfoBuilder.copyToUserInfo(rs, new UserInfo());

		assertEquals("abc-desk1-joe", user.getName());
		assertEquals(3, user.getRevision());
		assertEquals("secret", user.getPassword());
		assertEquals(50, user.getThroughputLimit());
		assertEquals(5, user.getSnapshotThroughputLimit());
		assertEquals(AccountStatus.SUSPENDED, user.getAccountStatus());
		assertEquals(AuthenticationMethod.DIGIPASS, user.getAuthenticationMethod());
		assertEquals("sub1", user.getRequiredSenderSubId());
		assertEquals("LEI123", user.getLei());
		// Every classification gets a right from its column, including holiday specifications,
		// which has no parameter column.
		assertEquals(MessageClassification.values().length, user.getRights().size());
		assertEquals(FilterRight.ALL, user.getRights().get(MessageClassification.ORDERS));
		assertEquals(FilterRight.NONE, user.getRights().get(MessageClassification.HOLIDAY_SPECIFICATION));
		assertEquals("abc", user.getFilterParameters().get(MessageClassification.ORDERS));
	}
}
