/*
 * Checks that a PredefinedOrderBookRights model object keeps its name and XML after
 * SecurityBuilder copies it into the FIX message class of the same simple name and back into a
 * fresh model object.
 */
package se.fennevik.marketmodel.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import se.fennevik.marketmodel.PredefinedOrderBookRights;

class SecurityBuilderRightsTest {

  @Test
  void predefinedRightsSurviveFixRoundTrip() {
    final PredefinedOrderBookRights rights = new PredefinedOrderBookRights();
    rights.setName("MarketMakers");
    rights.setXml("<rights><group>MM</group></rights>");
    // Fully qualified because the model class with the same simple name is imported.
    final se.fennevik.fix.messages.PredefinedOrderBookRights msg = new se.fennevik.fix.messages.PredefinedOrderBookRights();
    SecurityBuilder.copyPredefinedOrderBookRightsToFix(rights, msg);

    final PredefinedOrderBookRights back = new PredefinedOrderBookRights();
    SecurityBuilder.copyPredefinedOrderBookRightsFromFix(msg, back);
    assertEquals("MarketMakers", back.getName());
    assertEquals("<rights><group>MM</group></rights>", back.getXml());
  }
}
