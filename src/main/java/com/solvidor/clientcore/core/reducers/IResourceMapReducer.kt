package com.solvidor.clientcore.core.reducers

/**
 * A state that keeps resources by id and remembers the id changed last.
 */
internal interface IResourceMapReducer<T> {
    val items: MutableMap<String, T>
    var lastModified: String?
}

/**
 * The entry and lastModified are set only when fn returns non-null.
 */
internal inline fun <T, reified U: IResourceMapReducer<T>> U.new_(
    id: String,
    fn: (U) -> T?
): U {
    fn(this)?.let { items[id] = it; lastModified = id }
    return this
}

internal inline fun <T, reified U: IResourceMapReducer<T>> U.modify(
    id: String,
    fn: T.() -> Unit
): U {
    items[id]?.let { fn(it) }
    // lastModified is set even when no item exists for id.
    lastModified = id
    return this
}
