package app.session

/**
 * Fabriek voor nieuwe [Session]-objecten voor de sessie-opslag.
 */
internal val SessionFactory: () -> Session = { Session() }
