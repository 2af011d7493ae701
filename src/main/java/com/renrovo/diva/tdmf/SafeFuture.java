/*
 * Declares no members; it only defines the type name.
 */
package com.renrovo.diva.tdmf;

public class SafeFuture {
}
