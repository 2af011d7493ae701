/*
 * Declares the call_history schema: the class is marked @Table and each public field @Column, and
 * these camelCase fields match the snake_case columns that the other classes use, such as
 * network_error and request_body.
 */
package nl.fenralix.debug.skeleton;

import java.io.Serializable;

import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.Table;

@Table
public class CallHistorySkeleton extends AbstractSkeleton implements Serializable {
  @Column public String method;
  @Column public String url;
  @Column public String headers;
  @Column public boolean success;
  @Column public boolean networkError;
  @Column public int responseCode;
  @Column public String body;
  @Column public String requestBody;
  @Column public long timestamp;
  @Column public String curl;
}
