package ixtazo.hubedition.util.delegates;

/**
 * Represents a method that converts an object of type <typeparamref name="TInput"/> to an object of type <typeparamref name="TOutput"/>.
 * <param name="TInput"></param>
 * <param name="TOutput"></param>
 */
public abstract class Converter<TInput, TOutput> extends Func.Func1<TInput, TOutput> { }
