package app.tasks;

/**
 * A per-kind stream load of ContentLoadActivity (live, movies, series); the activity only holds
 * these fields and nothing starts one.
 */
public final class StreamTask {
}
