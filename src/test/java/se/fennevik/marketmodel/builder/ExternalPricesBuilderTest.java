/*
 * Tests ExternalPricesBuilder, which keeps external price data per symbol in a map, applies
 * definition actions and single price updates, and builds update requests and empty reports. A
 * definition sets the number of price decimals, and changing it rescales every price in the
 * history, which is keyed by date. The rescaling test runs as one sequence on a single data
 * object, so each step starts from the values the previous step left.
 */
package se.fennevik.marketmodel.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

import se.fennevik.fix.messages.ExternalPrice;
import se.fennevik.fix.messages.ExternalPriceDefinition;
import se.fennevik.fix.messages.ExternalPriceUpdateRequest;
import se.fennevik.fix.messages.ExternalPricesEntry;
import se.fennevik.fix.messages.enumeration.ExternalPriceDefinitionAction;
import se.fennevik.marketmodel.ExternalPriceData;

class ExternalPricesBuilderTest
{
	/**
	 * The decimals may be null, and the rescaling test shows that a null value is stored as 0.
	 */
	private static ExternalPriceDefinition definition(Integer decimals, int revision)
	{
		ExternalPriceDefinition def = new ExternalPriceDefinition();
		def.setSymbol( "EURSEK" );
		def.setPriceDecimals( decimals );
		def.setRevision( revision );
		return def;
	}

	private static ExternalPrice price(int date, Long value)
	{
		ExternalPrice price = new ExternalPrice();
		price.setDate( date );
		price.setPriceValue( value );
		return price;
	}

	@Test
	void pricesAreStoredAndSentPerSymbolAndDate()
	{
		Map<String, ExternalPriceData> dataMap = new HashMap<>();
		// Adding a definition when there is no existing data creates the map entry for its symbol.
		ExternalPricesBuilder.updateObject( dataMap, null, definition( 2, 1 ), ExternalPriceDefinitionAction.Add );
		ExternalPriceData data = dataMap.get( "EURSEK" );
		ExternalPricesBuilder.updateObject( data.getPriceHistory(), price( 100, 1150L ) );
		ExternalPricesBuilder.updateObject( data.getPriceHistory(), price( 101, 1160L ) );
		// A null price removes date 101, so only date 100 ends up in the request.
		ExternalPricesBuilder.updateObject( data.getPriceHistory(), price( 101, null ) );

		ExternalPriceUpdateRequest request = new ExternalPriceUpdateRequest();
		// Histories are passed per symbol, and each dated price becomes one entry that carries its
		// symbol.
		ExternalPricesBuilder.copyPriceHistories( Map.of( "EURSEK", data.getPriceHistory() ), request );

		assertEquals( 2, data.getPriceDefinition().getPriceDecimals() );
		assertEquals( 1, data.getPriceDefinition().getRevision() );
		List<ExternalPricesEntry> entries = request.getExternalPrices();
		assertEquals( 1, entries.size() );
		assertEquals( "EURSEK", entries.get( 0 ).getSymbol() );
		assertEquals( 100, entries.get( 0 ).getDate() );
		assertEquals( 1150L, entries.get( 0 ).getPriceValue() );
	}

	@Test
	void definitionChangeRescalesHistory()
	{
		Map<String, ExternalPriceData> dataMap = new HashMap<>();
		// Even with a null action and no previous data, the entry for the symbol is still created.
		ExternalPricesBuilder.updateObject( dataMap, null, definition( null, 0 ), null );
		ExternalPriceData data = dataMap.get( "EURSEK" );
		assertEquals( 0, data.getPriceDefinition().getPriceDecimals() );
		data.getPriceHistory().putAll( Map.of( 100, 12L, 101, 13L ) );

		// Raising the decimals from 0 to 2 multiplies each price by 100, so 12 becomes 1200.
		ExternalPricesBuilder.updateObject( dataMap, data, definition( 2, 1 ), ExternalPriceDefinitionAction.Modify );
		assertEquals( new TreeMap<>( Map.of( 100, 1200L, 101, 1300L ) ), data.getPriceHistory() );
		assertEquals( 2, data.getPriceDefinition().getPriceDecimals() );

		// Lowering the decimals from 2 to 1 divides by 10, so 1200 becomes 120. A null action
		// still applies the change and the new revision.
		ExternalPricesBuilder.updateObject( dataMap, data, definition( 1, 2 ), null );
		assertEquals( new TreeMap<>( Map.of( 100, 120L, 101, 130L ) ), data.getPriceHistory() );
		assertEquals( 2, data.getPriceDefinition().getRevision() );

		// Removing two decimals divides by 100, so 120 and 130 both end up as 1 and the fractions
		// are lost.
		ExternalPricesBuilder.updateDecimals( data.getPriceHistory(), -2 );
		assertEquals( new TreeMap<>( Map.of( 100, 1L, 101, 1L ) ), data.getPriceHistory() );

		// Add on a symbol that already exists puts a new data object with an empty history in
		// place of the old one. Delete then removes the symbol.
		ExternalPricesBuilder.updateObject( dataMap, data, definition( 1, 3 ), ExternalPriceDefinitionAction.Add );
		assertNotSame( data, dataMap.get( "EURSEK" ) );
		assertTrue( dataMap.get( "EURSEK" ).getPriceHistory().isEmpty() );
		ExternalPricesBuilder.updateObject( dataMap, data, definition( 1, 4 ), ExternalPriceDefinitionAction.Delete );
		assertFalse( dataMap.containsKey( "EURSEK" ) );
	}

	@Test
	void emptyReportsHoldNoPrices()
	{
		// The empty price report has no entries, and the empty definition report has a blank
		// symbol and revision 0.
		assertTrue( ExternalPricesBuilder.emptyPriceReport().getExternalPrices().isEmpty() );
		assertEquals( "", ExternalPricesBuilder.emptyPriceDefinitionReport().getSymbol() );
		assertEquals( 0, ExternalPricesBuilder.emptyPriceDefinitionReport().getRevision() );
	}
}
