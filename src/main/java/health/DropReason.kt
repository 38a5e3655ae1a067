/*
 * Reasons for dropping events. EventStore stores each reason's ordinal, so entry order matters.
 */
package health

enum class DropReason { INVALID_PAYLOD }
