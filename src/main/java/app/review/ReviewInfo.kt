package app.review

/** The answer to a review request. */
interface ReviewInfo
