package se.fennevik.marketmodel.builder;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.fennevik.fix.messages.DelayedOrder;
import se.fennevik.fix.messages.enumeration.MDSnapshot;
import se.fennevik.marketmodel.DelayedOrderObj;
import se.fennevik.marketmodel.Lot;
import se.fennevik.marketmodel.Side;

/**
 * Static conversions between DelayedOrderObj, FIX DelayedOrder messages and database rows.
 */
public class DelayedOrderBuilder
{

	private DelayedOrderBuilder()
	{

	}

	/**
	 * Copy data from a {@link DelayedOrder} to a {@link DelayedOrderObj} 
	 * @param msg the DelayedOrder to copy data from
	 * @param obj the DelayedOrderObj to write data to
	 * @throws IllegalArgumentException if the message contains illegal values
	 */
	public static void copyToObj(DelayedOrder msg, DelayedOrderObj obj) throws IllegalArgumentException
	{
		obj.setOrderBookId( SecurityBuilder.getOrderBookId( msg ) );
		obj.setAction( EnumUtil.delayedOrderActionFromFix( msg.getDelayedOrderAction() ) );
		// True only when the message says SnapshotIsPresent, so an absent field means no snapshot.
		obj.setSnapshot( (msg.getMDSnapshot() != null && msg.getMDSnapshot() == MDSnapshot.SnapshotIsPresent) );
		obj.setMdEntryID( msg.getMDEntryID() );
		obj.setOrderID( msg.getOrderID() );
		obj.setQuoteID( msg.getQuoteID() );
		if( msg.getSide() == null )
		{
			obj.setSide( null );
		}
		else
		{
			obj.setSide( EnumUtil.sideFromFix( msg.getSide() ) );
		}
		
		// Snapshots carry price and size, and DELETE carries only the price. Other actions zero
		// both. A missing price is stored as 0.
		if( obj.isSnapshot() )
		{
			obj.setMdEntryPx( (msg.getMDEntryPx() == null) ? 0 : PriceQtyUtil.priceFromFix( msg.getMDEntryPx(), "MDEntryPx" ) );
			obj.setMdEntrySize( PriceQtyUtil.qtyFromFix( msg.getMDEntrySize(), "MDEntrySize" ) );
		}
		else if( obj.getAction() == DelayedOrderObj.Action.DELETE )
		{
			obj.setMdEntryPx( (msg.getMDEntryPx() == null) ? 0 : PriceQtyUtil.priceFromFix( msg.getMDEntryPx(), "MDEntryPx" ) );
			obj.setMdEntrySize( 0 );
		}
		else
		{
			obj.setMdEntryPx( 0 );
			obj.setMdEntrySize( 0 );
		}
		
		// The owner comes from the buyer or seller field according to side. Without a side, the
		// owner of obj is left unchanged.
		if( obj.getSide() == Side.BUY )
		{
			obj.setMdEntryOwner( msg.getMDEntryBuyer() );
		}
		else if( obj.getSide() == Side.SELL )
		{
			obj.setMdEntryOwner( msg.getMDEntrySeller() );
		}
		
		if( msg.getLotType() == null )
		{
			obj.setLot( null );
		}
		else
		{
			obj.setLot( EnumUtil.lotFromFix( msg.getLotType() ) );
		}
		obj.setTimestamp( (msg.getTransactTime() == null) ? 0 : msg.getTransactTime() );
	}
	
	
	/**
	 * Copy data from a {@link DelayedOrderObj} to a {@link DelayedOrder}
	 * @param obj the DelayedOrderObj to copy data from
	 * @param msg the DelayedOrder to write data to
	 */
	public static void copyFromObj(DelayedOrderObj obj, DelayedOrder msg)
	{	
		SecurityBuilder.copyToSecurityRef( obj.getOrderBookId(), msg );
		msg.setDelayedOrderAction( EnumUtil.delayedOrderActionToFix( obj.getAction() ) );
		// A non-snapshot is written as an absent field, not as a "not present" value.
		msg.setMDSnapshot( obj.isSnapshot() ? MDSnapshot.SnapshotIsPresent : null );
		msg.setMDEntryID( obj.getMdEntryID() );
		msg.setOrderID( obj.getOrderID() );
		msg.setQuoteID( obj.getQuoteID() );
		if( obj.getSide() == null )
		{
			msg.setSide( null );
		}
		else
		{
			msg.setSide( EnumUtil.sideToFix( obj.getSide() ) );
		}
		
		if( obj.isSnapshot() )
		{
			// A price of 0 is written as absent, mirroring copyToObj, which reads absent as 0.
			msg.setMDEntryPx( (obj.getMdEntryPx() == 0) ? null : PriceQtyUtil.priceToFix( obj.getMdEntryPx() ) );
			msg.setMDEntrySize( PriceQtyUtil.qtyToFix( obj.getMdEntrySize() ) );
		}
		else if( obj.getAction() == DelayedOrderObj.Action.DELETE )
		{
			msg.setMDEntryPx( (obj.getMdEntryPx() == 0) ? null : PriceQtyUtil.priceToFix( obj.getMdEntryPx() ) );
			msg.setMDEntrySize( null );
		}
		else
		{
			msg.setMDEntryPx( null );
			msg.setMDEntrySize( null );
		}
		
		if( obj.getLot() == null )
		{
			msg.setLotType( null );
		}
		else
		{
			msg.setLotType( EnumUtil.lotToFix( obj.getLot() ) );
		}
		
		// The field that does not match the side is cleared, so at most one owner field is set.
		if( obj.getSide() == Side.BUY )
		{
			msg.setMDEntryBuyer( obj.getMdEntryOwner() );
			msg.setMDEntrySeller( null );
		}
		else if( obj.getSide() == Side.SELL )
		{
			msg.setMDEntryBuyer( null );
			msg.setMDEntrySeller( obj.getMdEntryOwner() );
		}
		else
		{
			msg.setMDEntryBuyer( null );
			msg.setMDEntrySeller( null );
		}
		// A timestamp of 0 is written as absent, the inverse of copyToObj.
		msg.setTransactTime( (obj.getTimestamp() == 0) ? null :  obj.getTimestamp() );
	}
	
	
	/**
	 * Read the data from a SQL Result row to a {@link DelayedOrderObj} object
	 * @param rs the result set to read from
	 * @param obj the destination {@link DelayedOrderObj}
	 * @return the destination {@link DelayedOrderObj}
	 * @throws SQLException in case of database errors
	 * @throws IllegalArgumentException in case of invalid data fetched from the database 
	 */
	public static DelayedOrderObj copyToDelayedOrder(ResultSet rs, DelayedOrderObj obj) throws SQLException, IllegalArgumentException
	{
		// Action, side and lot are stored as enum names, and an unknown name throws
		// IllegalArgumentException. Unlike side and lot, the action column is not null-checked.
		obj.setAction( DelayedOrderObj.Action.valueOf(rs.getString( "action" ) ) );
		// Any non-zero byte means snapshot.
		obj.setSnapshot( rs.getByte( "snapshot" ) != 0 );
		obj.setMdEntryID( rs.getString( "mdEntryId" ) );
		obj.setOrderID( rs.getString( "orderId" ) );
		obj.setQuoteID( rs.getString( "quoteId" ) );
		obj.setSide( (rs.getString( "side" ) == null) ? null : Side.valueOf( rs.getString( "side" ) ) );
		obj.setMdEntryPx( rs.getInt( "mdEntryPx" ) );
		obj.setMdEntrySize( rs.getLong( "mdEntrySize" ) );
		obj.setMdEntryOwner( rs.getString( "mdEntryOwner" ) );
		obj.setLot( (rs.getString( "lot" ) == null) ? null : Lot.valueOf( rs.getString( "lot" ) ) );
		obj.setTimestamp( rs.getLong( "timestamp" ) );
		return obj;
	}

}
