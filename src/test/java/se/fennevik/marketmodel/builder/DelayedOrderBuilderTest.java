/*
 * Tests DelayedOrderBuilder, which copies delayed order-book entries between the DelayedOrderObj
 * model, the DelayedOrder message and database rows. One helper fills every model field, a second
 * sends an object through the message and back, and a third joins all fields into one string so
 * that whole objects can be compared. The tests show which fields the message carries for each
 * action and snapshot flag, how prices are scaled, where the owner goes, and which message values
 * are refused.
 */
package se.fennevik.marketmodel.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import se.fennevik.fix.messages.DelayedOrder;
import se.fennevik.fix.messages.enumeration.DelayedOrderAction;
import se.fennevik.fix.messages.enumeration.LotType;
import se.fennevik.fix.messages.enumeration.MDSnapshot;
import se.fennevik.fix.messages.enumeration.SecurityIDSource;
import se.fennevik.marketmodel.DelayedOrderObj;
import se.fennevik.marketmodel.Lot;
import se.fennevik.marketmodel.Side;

class DelayedOrderBuilderTest
{
	/**
	 * Column layout shared by the row tests. It has no order book id column, which is why the row
	 * test clears that field in the expected object.
	 */
	private static final String COLUMNS = "action VARCHAR(20), snapshot TINYINT, mdEntryId VARCHAR(20),"
			+ " orderId VARCHAR(20), quoteId VARCHAR(20), side VARCHAR(4), mdEntryPx INT, mdEntrySize BIGINT,"
			+ " mdEntryOwner VARCHAR(20), lot VARCHAR(5), timestamp BIGINT";

	/**
	 * The price 101250 is in thousandths and appears in the message as 101.25. The lot is ODD and
	 * the timestamp is 5000.
	 */
	private static DelayedOrderObj obj( DelayedOrderObj.Action action, boolean snapshot, Side side )
	{
		DelayedOrderObj obj = new DelayedOrderObj();
		obj.setOrderBookId( "OB1" );
		obj.setAction( action );
		obj.setSnapshot( snapshot );
		obj.setMdEntryID( "E1" );
		obj.setOrderID( "O1" );
		obj.setQuoteID( "Q1" );
		obj.setSide( side );
		obj.setMdEntryPx( 101250 );
		obj.setMdEntrySize( 300 );
		obj.setMdEntryOwner( "P1" );
		obj.setLot( Lot.ODD );
		obj.setTimestamp( 5000L );
		return obj;
	}

	/**
	 * Converts the object to a fresh message and then into a fresh object, so nothing carries over
	 * between calls.
	 */
	private static DelayedOrderObj roundTrip( DelayedOrderObj obj )
	{
		DelayedOrder msg = new DelayedOrder();
		DelayedOrderBuilder.copyFromObj( obj, msg );
		DelayedOrderObj read = new DelayedOrderObj();
		DelayedOrderBuilder.copyToObj( msg, read );
		return read;
	}

	/**
	 * String.valueOf turns the enum, boolean and number fields into text, and null values print as
	 * null in the joined string.
	 */
	private static String fields( DelayedOrderObj o )
	{
		return String.join( "|", o.getOrderBookId(), String.valueOf( o.getAction() ), String.valueOf( o.isSnapshot() ),
				o.getMdEntryID(), o.getOrderID(), o.getQuoteID(), String.valueOf( o.getSide() ),
				String.valueOf( o.getMdEntryPx() ), String.valueOf( o.getMdEntrySize() ), o.getMdEntryOwner(),
				String.valueOf( o.getLot() ), String.valueOf( o.getTimestamp() ) );
	}

	@Test
	void delayedOrderGoesToTheMessageAndBack()
	{
		DelayedOrderObj obj = obj( DelayedOrderObj.Action.ADD, true, Side.SELL );
		DelayedOrder msg = new DelayedOrder();

		DelayedOrderBuilder.copyFromObj( obj, msg );

		assertEquals( "OB1", msg.getSecurityID() );
		assertEquals( SecurityIDSource.MarketplaceAssignedIdentifier, msg.getSecurityIDSource() );
		assertEquals( DelayedOrderAction.Add, msg.getDelayedOrderAction() );
		// A true snapshot flag becomes SnapshotIsPresent, and the ADD action becomes Add.
		assertEquals( MDSnapshot.SnapshotIsPresent, msg.getMDSnapshot() );
		assertEquals( 0, new BigDecimal( "101.25" ).compareTo( msg.getMDEntryPx() ) );
		// For a sell order the owner goes into the seller field and the buyer field stays null.
		assertEquals( "P1", msg.getMDEntrySeller() );
		assertNull( msg.getMDEntryBuyer() );
		assertEquals( LotType.OddLot, msg.getLotType() );
		DelayedOrderObj read = new DelayedOrderObj();
		DelayedOrderBuilder.copyToObj( msg, read );
		assertEquals( fields( obj ), fields( read ) );
	}

	@Test
	void priceAndSizeTravelOnlyWithASnapshotOrADelete()
	{
		// A delete that is not a snapshot still keeps its price of 101250 on the way back, but its
		// size comes back as 0. The owner still comes through.
		DelayedOrderObj buyDelete = obj( DelayedOrderObj.Action.DELETE, false, Side.BUY );
		DelayedOrderObj read = roundTrip( buyDelete );
		assertEquals( 101250, read.getMdEntryPx() );
		assertEquals( 0, read.getMdEntrySize() );
		assertEquals( "P1", read.getMdEntryOwner() );

		// A modify that is not a snapshot loses both price and size, and both read back as 0.
		read = roundTrip( obj( DelayedOrderObj.Action.MODIFY, false, Side.BUY ) );
		assertEquals( 0, read.getMdEntryPx() );
		assertEquals( 0, read.getMdEntrySize() );

		// When there is no side, the owner reads back as null. A null lot and a zero timestamp
		// come back unchanged.
		DelayedOrderObj noSide = obj( DelayedOrderObj.Action.ADD, true, null );
		noSide.setLot( null );
		noSide.setTimestamp( 0 );
		read = roundTrip( noSide );
		assertNull( read.getSide() );
		assertNull( read.getMdEntryOwner() );
		assertNull( read.getLot() );
		assertEquals( 0, read.getTimestamp() );
	}

	@Test
	void illegalMessageValuesAreRejected()
	{
		DelayedOrder msg = new DelayedOrder();
		// Each step repairs the field broken before it and then breaks the next one, so only one
		// value is illegal at a time: first a negative price, then a missing size, then a missing
		// security id source.
		DelayedOrderBuilder.copyFromObj( obj( DelayedOrderObj.Action.ADD, true, Side.BUY ), msg );
		msg.setMDEntryPx( new BigDecimal( "-1" ) );
		assertThrows( IllegalArgumentException.class, () -> DelayedOrderBuilder.copyToObj( msg, new DelayedOrderObj() ) );
		msg.setMDEntryPx( BigDecimal.ONE );
		msg.setMDEntrySize( null );
		assertThrows( IllegalArgumentException.class, () -> DelayedOrderBuilder.copyToObj( msg, new DelayedOrderObj() ) );
		msg.setMDEntrySize( BigDecimal.TEN );
		msg.setSecurityIDSource( null );
		assertThrows( IllegalArgumentException.class, () -> DelayedOrderBuilder.copyToObj( msg, new DelayedOrderObj() ) );
	}

	@Test
	void delayedOrderIsReadFromARow() throws Exception
	{
		// The snapshot column is a TINYINT in which 1 reads as true. The row has no order book id.
		ResultSet rs = Rows.row( COLUMNS, "ADD", 1, "E1", "O1", "Q1", "SELL", 101250, 300L, "P1", "ODD", 5000L );

		DelayedOrderObj read = DelayedOrderBuilder.copyToDelayedOrder( rs, new DelayedOrderObj() );

		DelayedOrderObj expected = obj( DelayedOrderObj.Action.ADD, true, Side.SELL );
		expected.setOrderBookId( null );
		assertEquals( fields( expected ), fields( read ) );
		// A row that is null apart from action and snapshot still reads, and leaves side and lot
		// null.
		ResultSet nulls = Rows.row( COLUMNS, "DELETE", 0, null, null, null, null, null, null, null, null, null );
		read = DelayedOrderBuilder.copyToDelayedOrder( nulls, new DelayedOrderObj() );
		assertNull( read.getSide() );
		assertNull( read.getLot() );
	}
}
