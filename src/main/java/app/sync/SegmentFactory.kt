package app.sync

/** Creates a new [Segment] from an id and the previous segment. */
@JvmField
val SegmentFactory: (Long, Segment?) -> Segment =
    { id: Long, prev: Segment? -> Segment(id, prev, 0) }
