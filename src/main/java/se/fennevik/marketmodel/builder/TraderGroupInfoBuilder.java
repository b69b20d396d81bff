/*
 * Converts trader group data between the market model object, protocol messages and JDBC result
 * rows. Message-to-model copying runs revision, name and server through the model's static
 * validators and turns the allowed provider list into a set. Model-to-message copying rebuilds a
 * sorted provider list, or clears it when the set is empty. The request and report factories set
 * the update action and then reuse these copies, and a snapshot with no infos stands for a dummy.
 */
package se.fennevik.marketmodel.builder;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import se.fennevik.fix.messages.AllowedProvider;
import se.fennevik.fix.messages.TraderGroupInfo;
import se.fennevik.fix.messages.TraderGroupSnapshot;
import se.fennevik.fix.messages.TraderGroupUpdateReport;
import se.fennevik.fix.messages.TraderGroupUpdateRequest;
import se.fennevik.fix.messages.enumeration.UpdateAction;

public class TraderGroupInfoBuilder {
	private TraderGroupInfoBuilder() {}

	/**
	 * Each value goes through its validator before it is set, so a failing validator stops the
	 * copy partway, after the earlier fields are already written.
	 */
	public static void copy(TraderGroupInfo msg, se.fennevik.marketmodel.TraderGroupInfo obj) {
		obj.setRevision(se.fennevik.marketmodel.TraderGroupInfo.validateRevision(msg.getRevision(), "Revision"));
		obj.setId(se.fennevik.marketmodel.TraderGroupInfo.validateId(msg.getTraderGroupName(), false, "TraderGroupName"));
		obj.setTggwId(se.fennevik.marketmodel.TraderGroupInfo.validateTggwId(msg.getTraderGroupServer(), false, "TraderGroupServer"));
		obj.setProviderTraderGroups(providerSet(msg.getAllowedProviders()));
	}

	/**
	 * A null list gives an empty set. Duplicates collapse and order is lost, so [B, A, B] becomes
	 * {A, B}.
	 */
	public static Set<String> providerSet(List<AllowedProvider> allowedProviders) {
		if (allowedProviders == null)
			return Collections.emptySet();
		return allowedProviders.stream()
				.map(AllowedProvider::getProviderTraderGroup)
				.collect(Collectors.toSet());
	}

	public static void copy(se.fennevik.marketmodel.TraderGroupInfo obj, TraderGroupInfo msg) {
		msg.setRevision(obj.getRevision());
		msg.setTraderGroupName(obj.getId());
		msg.setTraderGroupServer(obj.getTggwId());
		// An empty provider set is sent as an absent list
		if (obj.getProviderTraderGroups().isEmpty()) {
			msg.setAllowedProviders(null);
		} else {
			// Sorting fixes the output order however the set iterates, so {"P2", "P1"} is always
			// sent as [P1, P2].
			msg.setAllowedProviders(obj.getProviderTraderGroups().stream()
					.sorted()
					.map(s -> {
						AllowedProvider ap = new AllowedProvider();
						ap.setProviderTraderGroup(s);
						return ap;
					})
					.collect(Collectors.toList()));
		}
	}

	/**
	 * The provider list is handed over as returned by the source getter rather than rebuilt, and
	 * dstMsg is returned so calls can be chained.
	 */
	public static TraderGroupInfo copy(TraderGroupInfo srcMsg, TraderGroupInfo dstMsg) {
		dstMsg.setTraderGroupName(srcMsg.getTraderGroupName());
		dstMsg.setRevision(srcMsg.getRevision());
		dstMsg.setTraderGroupServer(srcMsg.getTraderGroupServer());
		dstMsg.setAllowedProviders(srcMsg.getAllowedProviders());
		return dstMsg;
	}

	/**
	 * Counts characters, not encoded bytes. For id "TG1", server "GW" and providers {"P1", "P22"},
	 * the size is 4 + 3 + 2 + 5 = 14. The provider set must be non-null.
	 */
	public static long getApproxSize(se.fennevik.marketmodel.TraderGroupInfo traderGroupInfo) {
		if (traderGroupInfo == null)
			return 0;

		// base size for the int revision
		long size = 4;
		if (traderGroupInfo.getId() != null) {
			size += traderGroupInfo.getId().length();
		}
		if (traderGroupInfo.getTggwId() != null) {
			size += traderGroupInfo.getTggwId().length();
		}
		size += traderGroupInfo.getProviderTraderGroups().stream().mapToInt(String::length).sum();

		return size;
	}

	public static TraderGroupUpdateRequest createTraderGroupUpdateRequest(se.fennevik.marketmodel.TraderGroupInfo obj, UpdateAction updateAction, String reqId) {
		final TraderGroupUpdateRequest msg = new TraderGroupUpdateRequest();
		msg.setTraderGroupUpdateAction(updateAction);
		msg.setTraderGroupUpdateRequestID(reqId);
		copy(obj, msg);
		return msg;
	}

	public static TraderGroupUpdateReport createTraderGroupUpdateReport(se.fennevik.marketmodel.TraderGroupInfo obj, UpdateAction updateAction, String reqId) {
		final TraderGroupUpdateReport msg = new TraderGroupUpdateReport();
		msg.setTraderGroupUpdateAction(updateAction);
		copy(obj, msg);
		return msg;
	}

	public static TraderGroupUpdateReport createTraderGroupUpdateReport(TraderGroupUpdateRequest msg) {
		final TraderGroupUpdateReport response = new TraderGroupUpdateReport();
		response.setTraderGroupUpdateAction(msg.getTraderGroupUpdateAction());
		copy(msg, response);
		return response;
	}

	// A snapshot without any trader group infos serves as a dummy
	public static TraderGroupSnapshot createDummy() {
		TraderGroupSnapshot msg = new TraderGroupSnapshot();
		msg.setTraderGroupInfos(new ArrayList<>(0));
		return msg;
	}

	/**
	 * Any snapshot with an empty info list counts as a dummy, not only one made by createDummy.
	 */
	public static boolean isDummy(TraderGroupSnapshot msg) {
		return msg.getTraderGroupInfos().isEmpty();
	}

	public static se.fennevik.marketmodel.TraderGroupInfo copyToTraderGroupInfo(ResultSet srcRS,
			se.fennevik.marketmodel.TraderGroupInfo dstObj) throws SQLException {
		// The query must supply these four columns. The providers come as one string column and
		// are handed to the model setter unparsed.
		dstObj.setRevision(srcRS.getInt("revision"));
		dstObj.setId(srcRS.getString("tgid"));
		dstObj.setTggwId(srcRS.getString("tgServerName"));
		dstObj.setProviderTraderGroups(srcRS.getString("providerTgs"));
		return dstObj;
	}
}
