// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages.enumeration;

/**
 * Bare constants naming instrument attribute kinds, with no attached values.
 */
public enum InstrAttribType {
    MarketDataGatewayId,
    MarketServerId,
    NextCorporateActionId,
    NextExecId,
    NextPriorityValue,
    NextPrivateOrderId,
    NextPublicOrderId,
    NextQuoteId,
    NextQuoteRequestId,
    NextTradeId,
    NextTradeReportId,
    PreviousClosingPrice,
    QuoteValidationRequestId,
    SecurityDataReqID,
    SessionOpenEndTime,
    SessionOpenStartTime,
    SessionStartTime,
    StatisticWindowEndTime,
    StatisticWindowStartTime,
    SurveillanceDataGatewayId,
    Text,
}
