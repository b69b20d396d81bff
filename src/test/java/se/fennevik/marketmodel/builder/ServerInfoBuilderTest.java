/*
 * Tests ServerInfoBuilder along several paths. A ServerInfo is carried through an update request
 * and report back into a ServerInfo, and building a ServerInfo from a request is checked for its
 * validation. The tests also cover the size estimate, dummy snapshots, and reading a server from a
 * database row. The server() fixture, named MD#3 at revision 7 with two host and port addresses,
 * is the reference every conversion is compared with through toString.
 */
package se.fennevik.marketmodel.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import se.fennevik.fix.messages.ServerSnapshot;
import se.fennevik.fix.messages.ServerUpdateReport;
import se.fennevik.fix.messages.ServerUpdateRequest;
import se.fennevik.fix.messages.enumeration.UpdateAction;
import se.fennevik.marketmodel.ServerAdress;
import se.fennevik.marketmodel.ServerInfo;

class ServerInfoBuilderTest
{
	private static ServerInfo server()
	{
		ServerInfo server = new ServerInfo();
		server.setName("MD#3");
		server.setRevision(7);
		server.setAddresses(List.of(new ServerAdress("hostA", 9001), new ServerAdress("hostB", 9002)));
		return server;
	}

	@Test
	void serverGoesThroughRequestAndReportUnchanged()
	{
		// The report is built from the request, so the update action given here must survive into
		// it alongside the server data.
		ServerUpdateRequest request = ServerInfoBuilder.createServerUpdateRequest(server(), UpdateAction.Modify, "req1");
		ServerUpdateReport report = ServerInfoBuilder.createServerUpdateReport(request);
		ServerInfo back = ServerInfoBuilder.createServerInfo(report);

		assertEquals("req1", request.getServerUpdateRequestID());
		assertEquals(UpdateAction.Modify, report.getServerUpdateAction());
		assertEquals(server().toString(), back.toString());
	}

	@Test
	void copyRejectsIllegalNameHostAndPort()
	{
		ServerUpdateRequest msg = ServerInfoBuilder.createServerUpdateRequest(server(), UpdateAction.Add, "req1");
		// All checks reuse one message. Each step first restores the previously bad field to a
		// value the next step relies on being accepted: the name becomes TG#10, the revision 0 and
		// the port 65535.
		msg.setServerName("XX#1");
		assertThrows(IllegalArgumentException.class, () -> ServerInfoBuilder.createServerInfo(msg));
		msg.setServerName("TG#0");
		assertThrows(IllegalArgumentException.class, () -> ServerInfoBuilder.createServerInfo(msg));
		msg.setServerName("TG#10");
		msg.setRevision(-1);
		assertThrows(IllegalArgumentException.class, () -> ServerInfoBuilder.createServerInfo(msg));
		msg.setRevision(0);
		msg.getServerAdresses().get(1).setServerPort(0);
		assertThrows(IllegalArgumentException.class, () -> ServerInfoBuilder.createServerInfo(msg));
		// The accepted port range is bounded on both sides: 0 and 65536 are rejected, and 65535 is
		// restored as a valid value before the host check.
		msg.getServerAdresses().get(1).setServerPort(65536);
		assertThrows(IllegalArgumentException.class, () -> ServerInfoBuilder.createServerInfo(msg));
		msg.getServerAdresses().get(1).setServerPort(65535);
		msg.getServerAdresses().get(0).setServerHost(null);
		assertThrows(IllegalArgumentException.class, () -> ServerInfoBuilder.createServerInfo(msg));
	}

	@Test
	void approxSizeCountsNameAndHosts()
	{
		// Expects 26 = 4 + 4 + (4 + 5) * 2, where the first 4 matches the length of "MD#3" and
		// each 5 matches the length of a host name, counted once per address. A null server counts
		// as 0.
		assertEquals(4 + 4 + (4 + 5) * 2, ServerInfoBuilder.getApproxSize(server()));
		assertEquals(0, ServerInfoBuilder.getApproxSize(null));
	}

	@Test
	void emptySnapshotIsDummy()
	{
		ServerSnapshot snapshot = ServerInfoBuilder.createDummy();
		// A snapshot with no server infos is a dummy. Adding one copied server makes it no longer
		// a dummy.
		assertTrue(ServerInfoBuilder.isDummy(snapshot));
		snapshot.getServerInfos().add(ServerInfoBuilder.copy(server(), new se.fennevik.fix.messages.ServerInfo()));
		assertFalse(ServerInfoBuilder.isDummy(snapshot));
	}

	@Test
	void readsServerFromRow() throws Exception
	{
		String columns = "revision INT, name VARCHAR(20), addresses VARCHAR(80)";
		// Addresses are stored as one comma-separated string of host:port pairs, and an empty
		// string yields an empty address list.
		ServerInfo server = ServerInfoBuilder.copyToServerInfo(
				Rows.row(columns, 7, "MD#3", "hostA:9001,hostB:9002"), new ServerInfo());
		assertEquals(server().toString(), server.toString());

		ServerInfo empty = ServerInfoBuilder.copyToServerInfo(Rows.row(columns, 1, "MD#3", ""), new ServerInfo());
		assertTrue(empty.getAddresses().isEmpty());
	}
}
