/*
 * Converts external price data between FIX messages and in-memory maps: per-symbol date-to-price
 * maps are flattened into ExternalPricesEntry lists for update requests, and definition actions
 * and single price updates are applied to the maps. When a definition changes the number of price
 * decimals, updateDecimals rescales every stored price of that symbol before the new definition is
 * installed.
 */
package se.fennevik.marketmodel.builder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.function.Function;

import se.fennevik.fix.messages.ExternalPrice;
import se.fennevik.fix.messages.ExternalPriceDefinition;
import se.fennevik.fix.messages.ExternalPriceDefinitionReport;
import se.fennevik.fix.messages.ExternalPriceReport;
import se.fennevik.fix.messages.ExternalPriceUpdateRequest;
import se.fennevik.fix.messages.ExternalPricesEntry;
import se.fennevik.fix.messages.enumeration.ExternalPriceDefinitionAction;
import se.fennevik.marketmodel.ExternalPriceData;

public class ExternalPricesBuilder
{
	/**
	 * Private constructor.
	 */
	private ExternalPricesBuilder()
	{
		
	}
	
	
	public static void copyPriceHistories(Map<String, Map<Integer, Long>> priceHistories, ExternalPriceUpdateRequest dstMessage)
	{
		// A new list is built on each call, so any entries already in the message are replaced,
		// not merged.
		List<ExternalPricesEntry> dstRates = new ArrayList<>();
		for(Map.Entry<String, Map<Integer, Long>> entry : priceHistories.entrySet())
		{
			addRates( entry.getKey(), entry.getValue().entrySet(), dstRates );
		}
		dstMessage.setExternalPrices( dstRates );
	}
	
	
	public static void copyPriceHistory(String symbol, Map<Integer, Long> priceHist, ExternalPriceUpdateRequest dstMessage)
	{
		List<ExternalPricesEntry> dstRates = new ArrayList<>();
		addRates( symbol, priceHist.entrySet(), dstRates );
		dstMessage.setExternalPrices( dstRates );
	}
	
	
	/**
	 * Appends one entry per map entry, in the iteration order of the given set, each tagged with
	 * the same symbol.
	 */
	private static void addRates( String symbol, Set<Map.Entry<Integer, Long>> entries, List<ExternalPricesEntry> rates )
	{
		for(Map.Entry<Integer, Long> entry : entries)
		{
			ExternalPricesEntry ep = new ExternalPricesEntry();
			ep.setSymbol( symbol );
			ep.setDate( entry.getKey() );
			ep.setPriceValue( entry.getValue() );
			rates.add( ep );
		}
	}
	
	
	public static ExternalPriceReport emptyPriceReport()
	{
		ExternalPriceReport epr = new ExternalPriceReport();
		epr.setExternalPrices( new ArrayList<>() );
		return epr;
	}
	
	public static ExternalPriceDefinitionReport emptyPriceDefinitionReport()
	{
		ExternalPriceDefinitionReport epdr = new ExternalPriceDefinitionReport();
		epdr.setSymbol( "" );
		epdr.setRevision( 0 );
		return epdr;
	}
	
	public static void updateObject( Map<String, ExternalPriceData> dataMap, ExternalPriceData oldData,
									 ExternalPriceDefinition def, ExternalPriceDefinitionAction action )
	{
		// A missing PriceDecimals in the message is taken as 0 decimals.
		se.fennevik.marketmodel.ExternalPriceDefinition priceDefinition =
				new se.fennevik.marketmodel.ExternalPriceDefinition ( (def.getPriceDecimals() != null) ? def.getPriceDecimals() : 0 );
		priceDefinition.setRevision( def.getRevision() );
		
		// With no action the call acts as an upsert: a new entry is added when no old data exists,
		// and the existing entry is modified otherwise.
		if( action == null)
		{
			if( oldData == null )
			{
				dataMap.put( def.getSymbol(), new ExternalPriceData( priceDefinition ) );
			}
			else
			{
				// The old decimals are read here, so this must run before the definition is
				// replaced. Example: old 2, new 4 gives +2, and each price is multiplied by 100.
				updateDecimals(oldData.getPriceHistory(), priceDefinition.getPriceDecimals() - oldData.getPriceDefinition().getPriceDecimals() );
				oldData.setPriceDefinition( priceDefinition );
			}
		}
		else
		{
			switch( action )
			{
				case Add:
					dataMap.put( def.getSymbol(), new ExternalPriceData( priceDefinition ) );
					break;
					
				case Modify:
					// Modify dereferences oldData, so the symbol must already be present in the
					// map.
					updateDecimals(oldData.getPriceHistory(), priceDefinition.getPriceDecimals() - oldData.getPriceDefinition().getPriceDecimals() );
					oldData.setPriceDefinition( priceDefinition );
					break;
					
				case Delete:
					dataMap.remove( def.getSymbol() );
					break;
				
				default:
					throw new IllegalArgumentException( "Illegal argument; unknown ExternalPriceDefinitionAction " + action );
			}
		}
	}
	
	public static void updateDecimals( NavigableMap<Integer, Long> priceHistory, int decimalsChange )
	{
		if( decimalsChange != 0 )
		{
			Function<Map.Entry<Integer, Long>, Long> valueMapper;
			if( decimalsChange > 0 )
			{
				// Example: change +2 turns 12345 into 1234500.
				valueMapper = e-> e.getValue() * (long) Math.pow( 10, decimalsChange );
			}
			else
			{
				// Integer division truncates. Example: change -2 turns 12345 into 123, and the
				// dropped digits cannot be restored.
				valueMapper = e-> e.getValue() / (long) Math.pow( 10, -decimalsChange );
			}
			
			for(Map.Entry<Integer, Long> entry : priceHistory.entrySet())
			{
				// Values are rewritten in place through the entry view, and the dates stay
				// unchanged.
				entry.setValue(valueMapper.apply( entry ));
			}
		}
	}
	
	
	public static void updateObject( NavigableMap<Integer, Long> priceHistory, ExternalPrice externalPrice )
	{
		int date = externalPrice.getDate();
		Long price = externalPrice.getPriceValue();
		// A null price deletes that date, while a non-null price adds it or overwrites the
		// existing price for that date.
		if( price == null )
		{
			priceHistory.remove( date );
		}
		else
		{
			priceHistory.put( date, price );
		}
	}
}
