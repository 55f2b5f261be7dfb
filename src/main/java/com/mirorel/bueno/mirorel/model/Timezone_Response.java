/*
 * An empty class whose instances carry no fields and no values.
 */
package com.mirorel.bueno.mirorel.model;

public class Timezone_Response {
}
