// Stand-in for the maker's promo-ad client (its server is not rebuilt here): it serves the lists
// it holds, which are empty until a test fills them.
package com.promo.model;

public class ApiError {
}
