package app.sync

/** Segment [id] of a waiter queue, linked to the one before it; [n] counts its cancelled cells. */
class Segment(@JvmField val id: Long, @JvmField val prev: Segment?, @JvmField val n: Int)
