package E1

/** The answer to a review request. */
interface b_2
