/*
 * Reasons a session logout can report, from normal completion to rejection causes; each constant's
 * ordinal equals the number in its trailing comment.
 */
package se.fennevik.marketmodel;

public enum SessionLogoutStatus {
    SESSION_LOGOUT_COMPLETE, // 0
    INVALID_USERNAME_OR_PASSWORD, // 1
    LOGONS_ARE_NOT_ALLOWED_AT_THIS_TIME, // 2
    REQUESTED_HISTORY_IS_NOT_AVAILABLE, // 3
    INITIATORS_MSGSEQNUM_IS_TOO_LOW, // 4
    INITIATORS_NEXTEXPECTEDMSGSEQNUM_IS_TOO_HIGH, // 5
    ACCEPTOR_HAS_LOST_THE_SESSION_STATE, // 6
    INITIATIORS_MSGSEQNUM_MUST_BE_EQUAL_TO_ONE_WHEN_RESETTING, // 7
    ACCOUNT_IS_SUSPENDED // 8
}
