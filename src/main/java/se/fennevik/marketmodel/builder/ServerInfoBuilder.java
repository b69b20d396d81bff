/*
 * Converts server descriptions between the ServerInfo model, the FIX ServerInfo message and its
 * request and report forms, and database rows. Copies from a message validate the name, revision
 * and each host and port, while copies to a message write values unchecked. The request and report
 * factories set the action and id, then reuse the model-to-message copy. An empty ServerSnapshot
 * serves as a dummy marker.
 */
package se.fennevik.marketmodel.builder;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import se.fennevik.fix.messages.ServerSnapshot;
import se.fennevik.fix.messages.ServerUpdateReport;
import se.fennevik.fix.messages.ServerUpdateRequest;
import se.fennevik.fix.messages.SrvAddress;
import se.fennevik.fix.messages.enumeration.UpdateAction;
import se.fennevik.marketmodel.ServerAdress;
import se.fennevik.marketmodel.ServerInfo;

public class ServerInfoBuilder
{
	private ServerInfoBuilder()
	{
	}

	/**
	 * A fresh address list is built each time, so the previous addresses of dstObj are replaced,
	 * not merged.
	 */
	public static ServerInfo copy(se.fennevik.fix.messages.ServerInfo srcMsg, ServerInfo dstObj)
	{
		dstObj.setName(ServerInfo.validateName(srcMsg.getServerName(), false, "ServerName"));
		dstObj.setRevision(ServerInfo.validateRevision(srcMsg.getRevision(), "Revision"));
		List<ServerAdress> list = new ArrayList<>();
		for(SrvAddress address : srcMsg.getServerAdresses())
		{
			ServerAdress ad = new ServerAdress(ServerInfo.validateAddress(address.getServerHost(), false, "ServerHost"), ServerInfo.validatePort(address.getServerPort(), "ServerPort"));
			list.add(ad);
		}
		dstObj.setAddresses(list);

		return dstObj;
	}

	public static se.fennevik.fix.messages.ServerInfo copy(ServerInfo srcObj, se.fennevik.fix.messages.ServerInfo dstMsg)
	{
		dstMsg.setServerName(srcObj.getName());
		dstMsg.setRevision(srcObj.getRevision());
		List<SrvAddress> list = new ArrayList<>();
		for(ServerAdress address : srcObj.getAddresses())
		{
			SrvAddress ad = new SrvAddress();
			ad.setServerHost(address.getHost());
			ad.setServerPort(address.getPort());
			list.add(ad);
		}
		dstMsg.setServerAdresses(list);

		return dstMsg;
	}

	/**
	 * The source's address list is handed over as returned by getServerAdresses, without building
	 * a new one.
	 */
	public static se.fennevik.fix.messages.ServerInfo copy(se.fennevik.fix.messages.ServerInfo srcMsg, se.fennevik.fix.messages.ServerInfo dstMsg)
	{
		dstMsg.setServerName(srcMsg.getServerName());
		dstMsg.setRevision(srcMsg.getRevision());
		dstMsg.setServerAdresses(srcMsg.getServerAdresses());
		return dstMsg;
	}

	/**
	 * Estimates 4 plus the name length, plus 4 and the host length per address. For example, name
	 * "alpha" with one host "h1" gives 4+5+4+2 = 15.
	 */
	public static long getApproxSize(ServerInfo serverInfo)
	{
		if(serverInfo == null)
			return 0;
		long size = 4;
		if(serverInfo.getName() != null)
			size += serverInfo.getName().length();
		for(ServerAdress address : serverInfo.getAddresses())
		{
			size += 4;
			if(address.getHost() != null)
				size += address.getHost().length();
		}
		return size;
	}

	/**
	 * The request is read as a FIX ServerInfo, so its fields pass the same validation as any
	 * inbound copy.
	 */
	public static ServerInfo createServerInfo(ServerUpdateRequest msg)
	{
		return copy(msg, new ServerInfo());
	}

	public static ServerInfo createServerInfo(ServerUpdateReport msg)
	{
		return copy(msg, new ServerInfo());
	}

	public static ServerUpdateRequest createServerUpdateRequest(ServerInfo obj, UpdateAction updateAction, String reqId)
	{
		ServerUpdateRequest request = new ServerUpdateRequest();
		request.setServerUpdateAction(updateAction);
		request.setServerUpdateRequestID(reqId);
		// The cast holds because copy returns the same dstMsg it was given.
		return (ServerUpdateRequest)copy(obj,request);
	}

	public static ServerUpdateReport createServerUpdateReport(ServerInfo obj, UpdateAction updateAction)
	{
		ServerUpdateReport report = new ServerUpdateReport();
		report.setServerUpdateAction(updateAction);
		return (ServerUpdateReport)copy(obj,report);
	}

	public static ServerUpdateReport createServerUpdateReport(ServerUpdateRequest msg)
	{
		ServerUpdateReport report = new ServerUpdateReport();
		report.setServerUpdateAction(msg.getServerUpdateAction());
		return (ServerUpdateReport)copy(msg,report);
	}

	public static ServerSnapshot createDummy()
	{
		ServerSnapshot msg = new ServerSnapshot();
		msg.setServerInfos(new ArrayList<se.fennevik.fix.messages.ServerInfo>(0));
		return msg;
	}

	/**
	 * Any snapshot with an empty server list counts as a dummy, not only one made by createDummy.
	 */
	public static boolean isDummy(ServerSnapshot msg)
	{
		return msg.getServerInfos().isEmpty();
	}

	/**
	 * The addresses column holds comma-separated host:port entries, and an empty string gives an
	 * empty list. For example, "a:1,b:2" yields (a,1) and (b,2). No validation is applied here.
	 */
	public static ServerInfo copyToServerInfo(ResultSet srcRS, ServerInfo dstObj) throws SQLException
	{
		dstObj.setRevision(srcRS.getInt("revision"));
		dstObj.setName(srcRS.getString("name"));
		List<ServerAdress> addressList = new ArrayList<ServerAdress>();
		String addressesString = srcRS.getString("addresses");
		if(!addressesString.isEmpty())
		{
			String[] addresses = addressesString.split(",");
			for (String address : addresses)
			{
				addressList.add(getAddressEntry(address.split(":")[0], Integer.parseInt(address.split(":")[1])));
			}
		}
		dstObj.setAddresses(addressList);
		return dstObj;
	}

	private static ServerAdress getAddressEntry(String host, Integer port){
		return new ServerAdress(host, port);
	}
}
