/*
 * Declares an empty customer service interface with no operations to call.
 */
package com.ai.bss.customer.service;

public interface CustomerService {
}
