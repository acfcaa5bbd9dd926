package com.pelridor.xchat_core.promotion.bean;

import java.util.List;

/**
 * <p> 活动类型 </p>
 * The event categories an event is created under and the lists are filtered by.
 */
public class CreatePromotionTypeItemBean {

    private List<TypeListDTO> typeList;

    public List<TypeListDTO> getTypeList() {
        return typeList;
    }

    public static class TypeListDTO {

        private int typeId;
        private String typeName;

        public int getTypeId() {
            return typeId;
        }

        public String getTypeName() {
            return typeName;
        }
    }
}
