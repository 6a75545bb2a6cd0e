package uk.co.telvibex.seriouslyvanish.utils;

/**
 * Base of the database helpers, MySQL and Queries.
 */
public abstract class Database {
}
