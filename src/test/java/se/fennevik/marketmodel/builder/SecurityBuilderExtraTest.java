/*
 * Exercises SecurityBuilder's conversions of instrument extra parameters along three paths: a
 * FullInstrument goes to a SecurityExtraReport and back, an instrument's unsent values go into a
 * SecurityExtraUpdateRequest and then into an InstrumentExtra, and a parameter is read from a
 * database row. The update-request path is also checked for its rejections, and their exact
 * messages are pinned. Two helpers support this: one builds a FIX parameter from a decimal string,
 * and the other captures the message of the IllegalArgumentException thrown when a request is
 * applied at time 5000.
 */
package se.fennevik.marketmodel.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import se.fennevik.fix.messages.SecurityExtraParameterImpl;
import se.fennevik.fix.messages.SecurityExtraReport;
import se.fennevik.fix.messages.SecurityExtraUpdateRequest;
import se.fennevik.fix.messages.enumeration.SecurityExtraParameterType;
import se.fennevik.marketmodel.FullInstrument;
import se.fennevik.marketmodel.InstrumentExtra;
import se.fennevik.marketmodel.InstrumentExtra.ExtraParameter;
import se.fennevik.marketmodel.InstrumentExtra.ExtraParameterType;
import se.fennevik.marketmodel.InstrumentExtra.LastModType;

class SecurityBuilderExtraTest {

  /**
   * Builds one FIX extra parameter. The value string goes through BigDecimal, so tests can write
   * prices such as "100" or "98" as text.
   */
  private static SecurityExtraParameterImpl parameter(SecurityExtraParameterType type, String value) {
    final SecurityExtraParameterImpl parameter = new SecurityExtraParameterImpl();
    parameter.setSecurityExtraParameterType(type);
    parameter.setSecurityExtraParameterValue(new BigDecimal(value));
    return parameter;
  }

  /**
   * Applies the request with a fixed modification time of 5000 and returns the exception message.
   * The test fails if no IllegalArgumentException is thrown.
   */
  private static String rejection(SecurityExtraUpdateRequest request, InstrumentExtra extra) {
    return assertThrows(IllegalArgumentException.class,
        () -> SecurityBuilder.copyToInstrumentExtra(request, 5000L, extra)).getMessage();
  }

  @Test
  void extraParametersSurviveReportRoundTrip() {
    final FullInstrument instr = new FullInstrument();
    instr.setId("AB1");
    // One parameter is set by a trade and one manually, so the round trip must keep both kinds of
    // last-modification type, id and time.
    instr.getExtra().updateParameter(ExtraParameterType.REFERENCE_PRICE, 101500, LastModType.TRADE, "T7", 1000L);
    instr.getExtra().updateParameterManually(ExtraParameterType.CB_STATIC_REFERENCE_PRICE, 99000, "org-desk-joe", 2000L);
    final SecurityExtraReport report = new SecurityExtraReport();
    SecurityBuilder.copyToSecurityExtraReport(instr, report);
    assertEquals("AB1", SecurityBuilder.getOrderBookId(report));
    // The report is expected to carry one entry per ExtraParameterType, not just the two that were
    // set.
    assertEquals(ExtraParameterType.values().length, report.getParametersExtended().size());

    final InstrumentExtra back = new InstrumentExtra();
    SecurityBuilder.copyToInstrumentExtra(report, back);
    // Compared through the toString of both parameter collections, so every printed field must
    // match after the round trip.
    assertEquals(instr.getExtra().getParameters().toString(), back.getParameters().toString());
  }

  @Test
  void unsentManualValuesTravelInUpdateRequest() {
    final FullInstrument instr = new FullInstrument();
    instr.setId("AB1");
    // This value is set before send, unlike the manually set static reference price, and the
    // request below is expected to contain only this one parameter.
    instr.getExtra().updateParameterBeforeSend(ExtraParameterType.REFERENCE_PRICE, 101500);
    instr.getExtra().updateParameterManually(ExtraParameterType.CB_STATIC_REFERENCE_PRICE, 99000, "org-desk-joe", 2000L);
    final SecurityExtraUpdateRequest request = new SecurityExtraUpdateRequest();
    SecurityBuilder.copyToSecurityExtraUpdateRequest(instr, request);
    assertEquals(1, request.getParameters().size());

    // The sender sub id becomes the last-modification id and the time passed to
    // copyToInstrumentExtra becomes the last-modification time, both with type USER.
    request.setSenderSubID("org-desk-ann");
    final InstrumentExtra extra = new InstrumentExtra();
    SecurityBuilder.copyToInstrumentExtra(request, 5000L, extra);
    final ExtraParameter reference = extra.getParameter(ExtraParameterType.REFERENCE_PRICE);
    assertEquals(101500, reference.getValue());
    assertEquals(LastModType.USER, reference.getLastModType());
    assertEquals("org-desk-ann", reference.getLastModId());
    assertEquals(5000L, reference.getLastModTime());
  }

  @Test
  void updateRequestNeedsDistinctParametersAndAUserName() {
    final InstrumentExtra extra = new InstrumentExtra();
    final SecurityExtraUpdateRequest request = new SecurityExtraUpdateRequest();
    request.setSenderSubID("org-desk-ann");
    request.setParameters(new ArrayList<>());
    // An empty parameter list is rejected with its own message.
    assertEquals("Illegal Parameters; Cannot be empty", rejection(request, extra));

    request.setParameters(List.of(parameter(SecurityExtraParameterType.CbStaticReferencePrice, "98"),
        parameter(SecurityExtraParameterType.ReferencePrice, "100"),
        parameter(SecurityExtraParameterType.ReferencePrice, "101")));
    // A repeated ReferencePrice is rejected. The check below shows that the valid
    // CbStaticReferencePrice listed first was not written to the extra, so validation finishes
    // before any value is applied.
    assertEquals("Illegal SecurityExtraType; Cannot set multiple values to ReferencePrice", rejection(request, extra));
    assertEquals(0, extra.getParameterValue(ExtraParameterType.CB_STATIC_REFERENCE_PRICE));

    request.setParameters(List.of(parameter(SecurityExtraParameterType.ReferencePrice, "100")));
    request.setSenderSubID("ann");
    // A sender sub id without the form of the accepted one is rejected. Only the start of the
    // message is fixed here.
    assertTrue(rejection(request, extra).startsWith("Illegal SenderSubID"));
    request.setSenderSubID(null);
    // A null sender sub id has a separate message from a malformed one.
    assertEquals("Missing SenderSubID", rejection(request, extra));
  }

  @Test
  void extraParameterReadFromRow() throws SQLException {
    final InstrumentExtra extra = new InstrumentExtra();
    // The row has no last-modification type column, yet the parameter read back is expected to
    // have type USER. The id and time come from the lastModId and lastModTime columns.
    SecurityBuilder.copyToInstrumentExtra(Rows.row("extraParameterType VARCHAR(40), \"VALUE\" INT, lastModId VARCHAR(20),"
        + " lastModTime BIGINT", "REFERENCE_PRICE", 101500, "org-desk-ann", 3000L), extra);
    final ExtraParameter reference = extra.getParameter(ExtraParameterType.REFERENCE_PRICE);
    assertEquals(101500, reference.getValue());
    assertEquals(LastModType.USER, reference.getLastModType());
    assertEquals("org-desk-ann", reference.getLastModId());
    assertEquals(3000L, reference.getLastModTime());
  }
}
