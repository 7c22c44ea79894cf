package runtime;

/**
 * The reflection-less factory: lambdas render as the function type they implement.
 */
public class ReflectionFactory {
    private static final String FUNCTIONS_PREFIX = "kotlin.jvm.functions.";

    public static String renderLambdaToString(Lambda lambda) {
        String type = lambda.getClass().getGenericInterfaces()[0].getTypeName();
        return type.startsWith(FUNCTIONS_PREFIX) ? type.substring(FUNCTIONS_PREFIX.length()) : type;
    }
}
