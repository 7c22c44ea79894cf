package purchases.utils

/** A request's outcome: a value or an error. */
sealed class Result<out S, out E> {
    class Success<out S>(val value: S) : Result<S, Nothing>()

    class Error<out E>(val value: E) : Result<Nothing, E>()
}
