package pritavan.uz.common.error

/**
 * An error whose message the server gave for the user; alertError shows it as HTML.
 */
class UserError(message: String) : Exception(message)
