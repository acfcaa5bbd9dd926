/*
 * Subtype of the nested family list bean that adds no members; it is the element type of the
 * sub-union list response.
 */
package com.pelridor.xchat_core.union.bean;

public class UnionSubListBean extends UnionListBean.FamilyListBean {
}
