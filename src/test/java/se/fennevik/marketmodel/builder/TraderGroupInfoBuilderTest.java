/*
 * Tests TraderGroupInfoBuilder, which moves trader groups between the model TraderGroupInfo, the
 * FIX update request, update report and snapshot messages, and database rows. The round-trip test
 * turns a group into a request, then into a report, and copies the report back into an empty
 * group. The other tests check validation on copy, the size estimate, the empty-snapshot dummy and
 * reading a row built by Rows.row.
 */
package se.fennevik.marketmodel.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.junit.jupiter.api.Test;

import se.fennevik.fix.messages.TraderGroupSnapshot;
import se.fennevik.fix.messages.TraderGroupUpdateReport;
import se.fennevik.fix.messages.TraderGroupUpdateRequest;
import se.fennevik.fix.messages.enumeration.UpdateAction;
import se.fennevik.marketmodel.TraderGroupInfo;

class TraderGroupInfoBuilderTest {

	/**
	 * Builds a group with every field set, so a round trip that drops a field fails one of the
	 * asserts; callers vary only the provider set.
	 */
	private static TraderGroupInfo group(Set<String> providers) {
		TraderGroupInfo group = new TraderGroupInfo("ORG-TG1");
		group.setRevision(2);
		group.setTggwId("TG#12");
		group.setProviderTraderGroups(providers);
		return group;
	}

	@Test
	void traderGroupGoesThroughRequestAndReportUnchanged() {
		TraderGroupUpdateRequest request = TraderGroupInfoBuilder.createTraderGroupUpdateRequest(
				group(Set.of("ORG-B", "ORG-A")), UpdateAction.Modify, "req1");
		TraderGroupUpdateReport report = TraderGroupInfoBuilder.createTraderGroupUpdateReport(request);
		TraderGroupInfo back = new TraderGroupInfo();
		TraderGroupInfoBuilder.copy(report, back);

		assertEquals("req1", request.getTraderGroupUpdateRequestID());
		// Set.of gives no fixed iteration order, so this assert expects the request to list
		// allowed providers sorted, with ORG-A first for the set ORG-B, ORG-A.
		assertEquals("ORG-A", request.getAllowedProviders().get(0).getProviderTraderGroup());
		assertEquals(UpdateAction.Modify, report.getTraderGroupUpdateAction());
		assertEquals(2, back.getRevision());
		assertEquals("ORG-TG1", back.getId());
		assertEquals("TG#12", back.getTggwId());
		// The providers are compared as sets, so their order in the report does not matter here.
		assertEquals(Set.of("ORG-A", "ORG-B"), back.getProviderTraderGroups());
	}

	@Test
	void noProvidersTravelAsAbsentList() {
		TraderGroupUpdateRequest request = TraderGroupInfoBuilder.createTraderGroupUpdateRequest(
				group(Set.of()), UpdateAction.Add, "req1");
		// An empty provider set is sent as a null list, not as an empty one.
		assertNull(request.getAllowedProviders());
		// The target already holds ORG-X, which shows that copying a null provider list clears the
		// set to empty rather than keeping the old providers.
		TraderGroupInfo back = group(Set.of("ORG-X"));
		TraderGroupInfoBuilder.copy(request, back);
		assertEquals(Set.of(), back.getProviderTraderGroups());
	}

	@Test
	void copyRejectsIllegalFields() {
		TraderGroupUpdateRequest msg = TraderGroupInfoBuilder.createTraderGroupUpdateRequest(
				group(Set.of()), UpdateAction.Add, "req1");
		// Each illegal value is put back to a legal one before the next is set, so every
		// assertThrows fails on exactly one field. The fields tried are the name ORG, the server
		// TG#012 (TG#1 and TG#12 pass), a null server and revision -1.
		msg.setTraderGroupName("ORG");
		assertThrows(IllegalArgumentException.class, () -> TraderGroupInfoBuilder.copy(msg, new TraderGroupInfo()));
		msg.setTraderGroupName("ORG-TG1");
		msg.setTraderGroupServer("TG#012");
		assertThrows(IllegalArgumentException.class, () -> TraderGroupInfoBuilder.copy(msg, new TraderGroupInfo()));
		msg.setTraderGroupServer(null);
		assertThrows(IllegalArgumentException.class, () -> TraderGroupInfoBuilder.copy(msg, new TraderGroupInfo()));
		msg.setTraderGroupServer("TG#1");
		msg.setRevision(-1);
		assertThrows(IllegalArgumentException.class, () -> TraderGroupInfoBuilder.copy(msg, new TraderGroupInfo()));
	}

	@Test
	void approxSizeCountsStrings() {
		// The 24 is 7 for ORG-TG1, 5 for TG#12 and 5 for each provider, plus a fixed 4; a null
		// group counts as 0.
		assertEquals(4 + 7 + 5 + 5 + 5, TraderGroupInfoBuilder.getApproxSize(group(Set.of("ORG-A", "ORG-B"))));
		assertEquals(0, TraderGroupInfoBuilder.getApproxSize(null));
	}

	@Test
	void emptySnapshotIsDummy() {
		TraderGroupSnapshot snapshot = TraderGroupInfoBuilder.createDummy();
		assertTrue(TraderGroupInfoBuilder.isDummy(snapshot));
		// The FIX TraderGroupInfo needs its full name because the model class of the same name is
		// imported. A single entry, even an empty one, makes the snapshot stop counting as a
		// dummy.
		snapshot.getTraderGroupInfos().add(new se.fennevik.fix.messages.TraderGroupInfo());
		assertFalse(TraderGroupInfoBuilder.isDummy(snapshot));
	}

	@Test
	void readsTraderGroupFromRow() throws Exception {
		// The provider column holds the names separated by a space, and they come back as a set.
		TraderGroupInfo group = TraderGroupInfoBuilder.copyToTraderGroupInfo(
				Rows.row("revision INT, tgid VARCHAR(20), tgServerName VARCHAR(20), providerTgs VARCHAR(40)",
						4, "ORG-TG1", "TG#12", "ORG-A ORG-B"),
				new TraderGroupInfo());

		assertEquals(4, group.getRevision());
		assertEquals("ORG-TG1", group.getId());
		assertEquals("TG#12", group.getTggwId());
		assertEquals(Set.of("ORG-A", "ORG-B"), group.getProviderTraderGroups());
	}
}
