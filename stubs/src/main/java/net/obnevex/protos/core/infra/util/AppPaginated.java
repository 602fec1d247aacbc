// Stand-in for the host's page of results with the total count.
package net.obnevex.protos.core.infra.util;

import java.util.List;

import lombok.Value;

@Value
public class AppPaginated<T> {
    List<T> items;
    int pageIndex;
    int pageSize;
    long total;
}
