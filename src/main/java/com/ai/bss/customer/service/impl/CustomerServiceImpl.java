/*
 * Registers an empty Spring service bean implementing the customer service interface.
 */
package com.ai.bss.customer.service.impl;

import com.ai.bss.customer.service.CustomerService;

import org.springframework.stereotype.Service;

@Service
public class CustomerServiceImpl implements CustomerService {
}
