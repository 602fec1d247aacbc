package net.obnevex.protos.driver.multipwd.service.impl.entity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.obnevex.nuts.util.NBlankable;
import net.obnevex.nuts.util.NOptional;
import net.obnevex.protos.core.infra.decorator.AppEntityService;
import net.obnevex.protos.core.infra.decorator.ForModule;
import net.obnevex.protos.core.infra.decorator.Generated;
import net.obnevex.protos.core.infra.decorator.GeneratorDiscard;
import net.obnevex.protos.core.infra.model.RemoveStrategy;
import net.obnevex.protos.core.infra.util.AppPaginated;
import net.obnevex.protos.core.service.impl.entity.AppEntityManager;
import net.obnevex.protos.core.service.impl.util.AppErrMsg;
import net.obnevex.protos.driver.multipwd.dal.api.AppUserAccessKeyRepo;
import net.obnevex.protos.driver.multipwd.infra.entity.AppUserAccessKey;
import net.obnevex.protos.driver.multipwd.infra.query.AppUserAccessKeyQuery;
import net.obnevex.protos.driver.multipwd.infra.ref.AppUserAccessKeyRef;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Generated
@Service
@ForModule("Core")
@AppEntityService(entityType = AppUserAccessKey.class)
public class AppUserAccessKeyService {
    @Autowired
    private AppUserAccessKeyRepo repo;
    @Autowired
    private AppEntityManager entityManager;

    
    public AppUserAccessKey addUserAccessKey(AppUserAccessKey value) {
        repo.addWithTrace(value);
        return value;
    }

    
    public AppUserAccessKey updateUserAccessKey(AppUserAccessKey value) {
        repo.updateWithTrace(value);
        return value;
    }

    
    public boolean removeUserAccessKey(String id,RemoveStrategy removeStrategy) {
        return entityManager.removeWithTrace(findUserAccessKeyById(id).get(),removeStrategy,repo);
    }

    public Map<String,Boolean> removeUserAccessKeys(String[] ids) {
        Map<String,Boolean> result=new LinkedHashMap<>();
        for (String id : ids) {
            findUserAccessKeyById(id).get();
        }
        for (String id : ids) {
            result.put(id,removeUserAccessKey(id,RemoveStrategy.DEFAULT));
        }
        return result;
    }
    public NOptional<AppUserAccessKeyRef> findUserAccessKeyRefByName(
            String name) {
        return findUserAccessKeyByName(name).map(AppUserAccessKey::toRef);
    }

    public NOptional<AppUserAccessKeyRef> findUserAccessKeyRefById(
            String id) {
        return findUserAccessKeyById(id).map(AppUserAccessKey::toRef);
    }

    public NOptional<AppUserAccessKey> findUserAccessKeyById(String id) {
        if (NBlankable.isBlank(id)) {
            return NOptional.ofEmpty(AppErrMsg.missingId("user"));
        }
        return repo.findById(id);
    }

    
    @GeneratorDiscard("ws")
    public NOptional<AppUserAccessKey> findUserAccessKeyByRef(AppUserAccessKeyRef ref) {
        if (NBlankable.isBlank(ref)) {
            return NOptional.ofEmpty(AppErrMsg.missingId("user"));
        }
        return findUserAccessKeyById(ref.getId());
    }

    public NOptional<AppUserAccessKey> findUserAccessKeyByName(
            String name) {
        
        return NOptional.ofNamedSingleton(findUserAccessKeysByQuery(new AppUserAccessKeyQuery().whereName().is(name)), "user access key " + name);
    }   
    public NOptional<AppUserAccessKey> findUserAccessKeyByShortName(
            String name) {
        
        return NOptional.ofNamedSingleton(findUserAccessKeysByQuery(new AppUserAccessKeyQuery().whereShortName().is(name)), "user access key " + name);
    }

    public List<AppUserAccessKeyRef> findUserAccessKeyRefsByQuery(
            AppUserAccessKeyQuery query) {
        
        return repo.findRefsByQuery(query);
    }

    public List<AppUserAccessKey> findUserAccessKeysByQuery(
            AppUserAccessKeyQuery query) {
        
        return repo.findByQuery(query);
    }

    public AppPaginated<AppUserAccessKey> findPaginatedUserAccessKeysByQuery(
            AppUserAccessKeyQuery query) {
        
        return repo.findPaginatedByQuery(query);
    }

    public NOptional<AppUserAccessKey> findUserAccessKeyByQuery(
            AppUserAccessKeyQuery query) {
        
        return NOptional.ofNamedSingleton(repo.findByQuery(query), "user");
    }
}
