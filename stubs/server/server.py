#!/usr/bin/env python3
"""Stand-in for the app's backend (the .asp endpoints under the *.example hosts, and upload_ts_android.php),
which cannot be had. It does the real work on its own state: users, login keys, reward tasks and manuscripts,
weixin/weibo orders, employment orders, stores, messages, balances, withdrawals, uploads.

Run (as root: ports 80 and 443):  python3 stubs/server/server.py [seed.json]
State lives in memory, loaded at start from the seed file (default: seed.json next to this file). It listens on
127.0.0.1:80 (http) and :443 (TLS, stubs/tls/server.crt + server.key) and routes on the URL path only; the JVM
reaches it through stubs/hosts. SMS codes are not sent anywhere: each is printed as `SMS <mobile> <code>`.
Python 3 standard library only.
"""
import copy, datetime, json, os, random, re, secrets, ssl, struct, sys, threading, traceback, zlib
from http.server import ThreadingHTTPServer, BaseHTTPRequestHandler
from urllib.parse import urlsplit, parse_qsl, unquote_plus, unquote_to_bytes

HERE = os.path.dirname(os.path.abspath(__file__))
PAGE = 5        # rows per page
SMS_MAX = 10    # codes one mobile may be sent (10017 beyond)
GRAB_MAX = 5    # grab-hall orders a user may take per day (20016 beyond)
FMT = '%Y-%m-%d %H:%M'
WON = (1, 2, 3, 9)          # manuscript prize / winner states
HEGE = WON + (8,)           # qualified (合格) incl. winners
LOCK = threading.Lock()
STATE = {}

# Defaults filled into the seed's and new records, so that every reply carries every key the app reads.
DEF = {
    'users': dict(pass_='', appkey='', nick='', avatar='', sex='男', mobile='', qq='', email='', tx_pass='',
                  member_balance=0, weibo_balance=0, weixin_balance=0, mobile_auth=0, idnumber_auth=0, bank_auth=0,
                  store_id=0, zhuangtai=1, level='http://www.tasks.example/img/level1.png', weibo=[]),
    'tasks': dict(title='', bid=0, sid=0, jiage=0, moshi=1, weibo_type=0, zhuangtai=1, addtime='', endtime='',
                  content='', weibo_jiage='', weibo_balance=0, weibo_fans=0, weibo_send=0, weibo_url='', yideng=0,
                  erdeng=0, sandeng=0, jiangjin1=0, jiangjin2=0, jiangjin3=0, gaojian=0, danjia=0, yaoqiu='',
                  biaozhun='', wxAccount='', other_title='', other_content='', wxCode='', show_url=1,
                  show_url_title='任务链接', show_qq=0, show_qq_title='QQ号码', show_content=1,
                  show_content_title='稿件内容', show_upLoad=1, show_upLoad_title='上传图片', xiegai_time=''),
    'gaojian': dict(uid='', content='', fujian='', fujian_small='', taskurl='', taskqq='', weibo_id='',
                    zhuanbo_url='', zhuangtai=0, addtime=''),
    'briefs': dict(title='', starttime='', endtime='', ad_moshi=0, event_pic='', pic_show=1, content='', source='',
                   moshi=1, peitu='', other_cont='', zhuanfa_url='', zhifa_pic=''),
    'orders': dict(uid='', weixin_id='', weixin_nick='', weixin_type=1, weibo_id='', weibo_nick='', weibo_type=0,
                   jiage=0, zhuangtai=1, jiaogao_url='', jiaogao_pic='', shuju_pic1='', shuju_pic2='',
                   shuju_pic3='', tijiao=0, comment='', money_percent=100, task_type=0, jiaogao_btn=0, shuju_btn=0,
                   xiugai_btn=0, judan_btn=0),
    'guyong': dict(title='', bid=0, sid=0, guzhu='', qq='', jiage=0, content='', task_fujian='', addtime='',
                   starttime='', endtime='', hall=0, paidan='', uid='', fuwu_id=0, task_zhuangtai=0,
                   jiaogao_fujian='', jiaogao_zhuangtai=0, zhongzhi=0, tuikuan_price=0, zhongzhi_yuanyin='',
                   zhongzhi_fujian='', gaojian=0),
    'stores': dict(uid='', store_name='', jieshao='', logo='', cert_type=1, cert_pic1='', cert_pic2='', bids='',
                   sids='', province_id=0, city_id=0, area_id=0, zhuangtai=1, qianyue=0, fucos='', money=0,
                   pingfen=5, credit=0, total_shouru=0, total_num=0, jx_shouru=0, jx_num=0, fanwei='',
                   services=[], reviews=[]),
    'services': dict(title='', fengmian='', jiage=0, danwei='次', chengjiao=0, sid=0, pic_content='', content='',
                     reviews=[]),
    'messages': dict(uid='', title='', sender='系统消息', addtime='', content='', zhuangtai=1),
    'ledger': dict(uid='', acct='xs', ty=8, title='', money=0, addtime=''),
}


def fill(d, kind):
    for k, v in DEF[kind].items():
        d.setdefault(k, copy.deepcopy(v))
    return d


def load(path):
    with open(path, encoding='utf-8') as f:
        s = json.load(f)
    for kind in ('tasks', 'gaojian', 'guyong', 'stores', 'messages', 'ledger'):
        s[kind] = [fill(x, kind) for x in s.get(kind, [])]
    for st in s['stores']:
        st['services'] = [fill(x, 'services') for x in st['services']]
    s['briefs'] = {int(k): fill(v, 'briefs') for k, v in s.get('briefs', {}).items()}
    for kind in ('gzh', 'pyq', 'weibo'):
        s[kind] = [fill(o, 'orders') for o in s.get(kind, [])]
        for o in s[kind]:   # title and start time of the order come from its task brief unless it has its own
            b = s['briefs'].get(o['taskid'], DEF['briefs'])
            o.setdefault('title', b['title'])
            o.setdefault('starttime', b['starttime'])
    users = {}
    for u in s.get('users', []):
        u['pass_'] = u.pop('pass', '')
        users[u['uid']] = fill(u, 'users')
    s['users'] = users
    s.update(codes={}, sms_sent={}, grabs={}, uploads={}, jianyi=[])
    STATE.clear()
    STATE.update(s)


# ---------------------------------------------------------------- helpers
def now():
    return datetime.datetime.now().strftime(FMT)


def num(p, k, d=0):
    try:
        return int(float(p.get(k)))
    except (TypeError, ValueError):
        return d


def new_id(rows, key='id'):
    return max([r[key] for r in rows] + [0]) + 1


def find(rows, key, val):
    return next((r for r in rows if r[key] == val), None)


def me(p):
    """The user whose uid and appkey the request carries, or None."""
    u = STATE['users'].get(p.get('uid'))
    return u if u and u['appkey'] and u['appkey'] == p.get('appkey') else None


def err(code, **extra):
    return dict(errcode=code, **extra)


def paged(rows, p, **extra):
    pg = max(num(p, 'page', 1), 1)
    return dict(errcode=0, page=pg, total=(len(rows) + PAGE - 1) // PAGE, data=rows[(pg - 1) * PAGE:pg * PAGE],
                **extra)


def list_err(code, **extra):
    return dict(errcode=code, page=1, total=0, data=[], **extra)


def files(s):
    """Attachment list as sent ("a, b" or "a,b") → list of non-empty names."""
    return [x.strip() for x in (s or '').split(',') if x.strip() and x.strip() != 'null']


def send_code(mobile):
    n = STATE['sms_sent'].get(mobile, 0)
    if n >= SMS_MAX:
        return err(10017)
    STATE['sms_sent'][mobile] = n + 1
    STATE['codes'][mobile] = code = '%06d' % random.randint(0, 999999)
    print('SMS %s %s\n' % (mobile, code), end='', flush=True)  # one write a line: threads' lines don't run together
    return err(0)


def code_ok(mobile, code):
    if code and STATE['codes'].get(mobile) == code:
        del STATE['codes'][mobile]
        return True
    return False


def by_mobile(m):
    return next((u for u in STATE['users'].values() if m and u['mobile'] == m), None)


def pw_ok(pw):
    return 6 <= len(pw) <= 16


ROUTES = {}


def ep(prefix='/wiki_ts/', name=None):
    def reg(fn):
        ROUTES[prefix + (name or fn.__name__) + '.asp'] = fn
        return fn
    return reg


# ---------------------------------------------------------------- user / account
@ep()
def login(p):
    uid, pw = p.get('uid', ''), p.get('pass', '')
    u = STATE['users'].get(uid)
    r = dict(uid=uid, appkey='')
    if not uid:
        return err(10001, **r)
    if not pw:
        return err(10008, **r)
    if not pw_ok(pw):
        return err(10009, **r)
    if not u:
        return err(10010, **r)
    if u['pass_'] != pw:
        return err(10011, **r)
    if u['zhuangtai'] != 1:     # 0 not activated, 2 locked
        return err(10012 if u['zhuangtai'] == 0 else 10013, **r)
    if not u['appkey']:         # one stable appkey per user
        u['appkey'] = secrets.token_hex(16)
    return err(0, uid=uid, appkey=u['appkey'])


@ep()
def register(p):
    uid, pw = p.get('uid', '').strip(), p.get('pass', '')
    if not uid:
        return err(10001)
    if not pw:
        return err(10008)
    if not pw_ok(pw):
        return err(10009)
    if uid in STATE['users'] or uid == 'null':
        return err(10014)
    u = STATE['users'][uid] = fill(dict(uid=uid, pass_=pw, appkey=secrets.token_hex(16)), 'users')
    return err(0, uid=uid, appkey=u['appkey'])


@ep('/wiki/')
def forgetuser(p):
    m, act = p.get('mobile', ''), p.get('act')
    u = by_mobile(m)
    if not u:
        return err(10015)
    if not u['mobile_auth']:
        return err(10016)
    if act == 'getcode':
        return send_code(m)
    if act == 'acceptcode':
        return err(0, uid=u['uid']) if code_ok(m, p.get('code')) else err(10019)
    return err(1)


@ep('/wiki/')
def forgetpass(p):
    m, act, u = p.get('mobile', ''), p.get('act'), STATE['users'].get(p.get('uid'))
    if not u or u['mobile'] != m:
        return err(10015)
    if not u['mobile_auth']:
        return err(10016)
    if act == 'getcode':
        return send_code(m)
    if act == 'resetpass':
        if not pw_ok(p.get('pass', '')):
            return err(10009)
        if not code_ok(m, p.get('code')):
            return err(10019)
        u['pass_'] = p['pass']
        return err(0)
    return err(1)


@ep()
def tx_password_find(p):
    m, act, u = p.get('mobile', ''), p.get('act'), me(p)
    if not u:
        return err(10010)
    if u['mobile'] != m:
        return err(10015)
    if not u['mobile_auth']:
        return err(10016)
    if act == 'getcode':
        return send_code(m)
    if act == 'resetpass':
        tx = p.get('tx_pass', '')
        if not (pw_ok(tx) and tx.isalnum()):
            return err(10028)
        if not code_ok(m, p.get('code')):
            return err(10019)
        u['tx_pass'] = tx
        return err(0)
    return err(1)


@ep()
def tx_password_set(p):
    u, tx = me(p), p.get('tx_pass', '')
    if not u:
        return err(10010)
    if u['tx_pass']:
        return err(10026)
    if tx == u['pass_']:
        return err(10027)
    if not (pw_ok(tx) and tx.isalnum()):
        return err(10028)
    u['tx_pass'] = tx
    return err(0)


INFO = ('store_id', 'nick', 'uid', 'tx_pass', 'avatar', 'sex', 'mobile', 'qq', 'email', 'member_balance',
        'weibo_balance', 'weixin_balance', 'mobile_auth', 'idnumber_auth', 'bank_auth')


@ep()
def get_info(p):
    u = me(p)
    r = {k: (u or fill({'uid': ''}, 'users'))[k] for k in INFO}
    r['tx_pass'] = 1 if r['tx_pass'] else 0
    return err(0 if u else 10010, **r)


@ep()
def set_info(p):
    u, act = me(p), p.get('act')
    if not u:
        return err(10015)
    if act == 'info':
        u['sex'] = p.get('sex') or u['sex']
        u['avatar'] = p.get('avatar', u['avatar'])
    elif act == 'pass':
        if p.get('opass') != u['pass_']:
            return err(10011)
        if not pw_ok(p.get('npass', '')):
            return err(10009)
        u['pass_'] = p['npass']
    else:
        return err(1)
    return err(0)


@ep()
def idnumber_auth(p):
    u = me(p)
    if not u:
        return err(10015)
    if u['idnumber_auth'] == 2:
        return err(10031)
    idn = p.get('idnumber', '').strip()
    if not idn or not p.get('truename'):
        return err(1)
    if any(v.get('idnumber') == idn for v in STATE['users'].values() if v is not u):
        return err(10030)
    if sum(e['money'] for e in STATE['ledger'] if e['uid'] == u['uid'] and e['money'] > 0) < 5:
        return err(10036)
    u.update(truename=p['truename'], idnumber=idn, idcard_pic1=p.get('idcard_pic1', ''),
             idcard_pic2=p.get('idcard_pic2', ''), idnumber_auth=2)
    return err(0)


@ep()
def bank_auth(p):
    u = me(p)
    if not u:
        return err(10015)
    if p.get('pass') != u['pass_']:
        return err(10011)
    for k, code in (('bankname', 10032), ('province', 10033), ('city', 10034), ('county', 10035)):
        if not p.get(k, '').strip():
            return err(code)
    u['bank'] = {k: p.get(k, '') for k in ('bankname', 'truename', 'cardnumber', 'province', 'city', 'county',
                                            'bankaddress')}
    u['bank_auth'] = 2
    return err(0)


@ep()
def set_jianyi(p):
    if not p.get('msg', '').strip():
        return err(1)
    STATE['jianyi'].append(dict(msg=p['msg'], addtime=now()))
    return err(0)


@ep()
def phone_auth(p):
    u, m, act = me(p), p.get('mobile', '').strip(), p.get('act')
    if not u:
        return err(10010)
    if act == 'getcode' and m:
        return send_code(m)
    if act == 'acceptcode':
        if not code_ok(m, p.get('code')):
            return err(10019)
        u.update(mobile=m, mobile_auth=1)
        return err(0)
    return err(1)


# ---------------------------------------------------------------- messages
def my_messages(u):
    return sorted((m for m in STATE['messages'] if m['uid'] == u['uid']), key=lambda m: -m['id'])


@ep()
def message(p):
    u = me(p)
    return paged(my_messages(u), p) if u else list_err(10010)


@ep()
def message_count(p):
    u = me(p)
    return err(0, counter=sum(m['zhuangtai'] != 2 for m in my_messages(u))) if u else err(10010, counter=0)


@ep()
def message_detail(p):
    u = me(p)
    if not u:
        return err(10010)
    m = find(my_messages(u), 'id', num(p, 'id'))
    if not m:
        return err(1)
    m['zhuangtai'] = 2
    return err(0)


# ---------------------------------------------------------------- categories
for _n in ('task_class', 'guyong_class', 'store_class'):
    ep(name=_n)(lambda p, n=_n: err(0, data=STATE[n]))


# ---------------------------------------------------------------- weixin public, moments, weibo orders
def wx_ty(o, ty):
    z = o['zhuangtai']
    if 1 <= ty <= 5:
        return z == ty
    if ty == 6:
        return z == -1                              # 已取消
    if ty in (7, 8):                                # 可执行 / 待执行: dispatched, start time reached / not yet
        return z == 1 and (o['starttime'] <= now()) == (ty == 7)
    if ty == 9:
        return o['shuju_btn'] == 1                  # 需截图
    return True


def wx_list(kind):
    def fn(p):
        u = me(p)
        if not u:
            return list_err(10010)
        ty = num(p, 'ty')
        return paged([o for o in STATE[kind][::-1] if o['uid'] == u['uid'] and wx_ty(o, ty)], p)
    return fn


def wx_order(kind, p):
    u = me(p)
    return u, u and next((o for o in STATE[kind] if o['gaojian_id'] == num(p, 'gaojian_id') and o['uid'] == u['uid']),
                         None)


def wx_brief(p):
    b = STATE['briefs'].get(num(p, 'taskid'))
    return err(10010) if not me(p) else err(0, **b) if b else err(20014)


def wx_gaojian(kind):
    def fn(p):
        u, o = wx_order(kind, p)
        return err(0, **o) if o else err(10010 if not u else 20014)
    return fn


for _k, _n in (('gzh', 'weixin_gzh'), ('pyq', 'weixin_pyq'), ('weibo', 'weibo')):
    ep(name='task_' + _n)(wx_list(_k))
    ep(name='task_%s_showtask' % _n)(wx_brief)
    if _k != 'weibo':
        ep(name='task_%s_gaojian' % _n)(wx_gaojian(_k))


def wx_save(kind, p, field, btn, value):
    u, o = wx_order(kind, p)
    if not o:
        return err(10010 if not u else 20014)
    if not o[btn]:
        return err(20001)
    o[field] = value
    if field == 'jiaogao_url':
        o['tijiao'] = 1
    return err(0)


@ep()
def weixin_gzh_jiaogao(p):
    act = p.get('act')
    if act in ('add', 'edit'):
        return wx_save('gzh', p, 'jiaogao_url', 'jiaogao_btn', p.get('link_url', ''))
    if act == 'up_jiaogao_pic':
        return wx_save('gzh', p, 'jiaogao_pic', 'jiaogao_btn', p.get('jiaogao_pic', ''))
    if act in ('up_shuju_pic1', 'up_shuju_pic2'):
        return wx_save('gzh', p, act[3:], 'shuju_btn', p.get(act[3:], ''))
    return err(1)


@ep()
def weixin_pyq_jiaogao(p):
    act = p.get('act')
    if act == 'up_jiaogao_pic':
        return wx_save('pyq', p, 'jiaogao_pic', 'jiaogao_btn', p.get('jiaogao_pic', ''))
    if act == 'up_shuju_pic' and num(p, 'shuju_num') in (1, 2, 3):
        return wx_save('pyq', p, 'shuju_pic%d' % num(p, 'shuju_num'), 'shuju_btn', p.get('shuju_pic', ''))
    return err(1)


@ep()
def weibo_hr_jiaogao(p):
    act = p.get('act')
    if act not in ('add', 'edit') or not p.get('link_url', '').strip():
        return err(1)
    return wx_save('weibo', p, 'jiaogao_url', 'jiaogao_btn' if act == 'add' else 'xiugai_btn', p['link_url'])


# ---------------------------------------------------------------- reward tasks & manuscripts
def stitle(sid, cls='task_class', s='s_id'):
    return next((x['s_title'] for c in STATE[cls] for x in c['sclass'] if x[s] == sid), '')


def manuscripts(t, uid=None):
    return [g for g in STATE['gaojian'] if g['taskid'] == t['id'] and (uid is None or g['uid'] == uid)]


def task_row(t):
    ms = manuscripts(t)
    return dict(t, daoqi=t['endtime'], gaojian=len(ms), hege=sum(g['zhuangtai'] in HEGE for g in ms),
                weishen=sum(g['zhuangtai'] == 0 for g in ms))


def expired(t):
    return t['zhuangtai'] == 2 or (t['endtime'] and t['endtime'] < now())


PRICE = {1: (1000, 1e12), 2: (500, 1000), 3: (100, 500), 4: (0, 100)}


@ep()
def tasklist(p):
    rows = STATE['tasks'][::-1]
    if 'bid' in p or 'sid' in p:
        bid, sid = num(p, 'bid'), num(p, 'sid')
        rows = [t for t in rows if (t['bid'] == bid if bid else t['sid'] == sid)]
    elif num(p, 'ty') in PRICE:
        lo, hi = PRICE[num(p, 'ty')]
        rows = [t for t in rows if lo <= t['jiage'] < hi]
    return paged([task_row(t) for t in rows], p)


def clean(v):   # manuscript rows are re-serialized by the app without escaping
    return v.replace('"', '“').replace('\\', '/').replace('\r', '').replace('\n', '<br>') if isinstance(v, str) else v


def gaojian_row(g):
    u = STATE['users'].get(g['uid']) or fill({'uid': g['uid']}, 'users')
    wb = next((w for w in u['weibo'] if w['weibo_id'] == g['weibo_id']), {})
    r = dict(g, tuishou=u['uid'], nick=wb.get('weibo_nick') or u['nick'] or u['uid'], avatar=u['avatar'],
             level=u['level'], weibo_fans=wb.get('fans', 0), weibo_url=wb.get('url', ''),
             weibo_zhuanboUrl=g['zhuanbo_url'], gaojian_show=0)
    return {k: clean(v) for k, v in r.items()}


GJ_TY = {1: HEGE, 2: (5,), 3: (0,), 4: WON}   # detail tabs: 合格 · 不合格 · 未审核 · 中标


@ep()
def task_detail_xuanshang(p):
    t = find(STATE['tasks'], 'id', num(p, 'taskid'))
    if not me(p) or not t:
        return list_err(20014 if me(p) else 10010)
    ms = manuscripts(t)[::-1]
    ty = num(p, 'ty')
    if ty in GJ_TY:
        ms = [g for g in ms if g['zhuangtai'] in GJ_TY[ty]]
    row = task_row(t)
    return paged([gaojian_row(g) for g in ms], p, **dict(t, taskid=t['id'], jiage=int(t['jiage']),
                 stitle=stitle(t['sid']), gaojian_total=row['gaojian'], gaojian_hege=row['hege'],
                 gaojian_weishen=row['weishen']))


def my_tasks(u):
    ids = {g['taskid'] for g in STATE['gaojian'] if g['uid'] == u['uid']}
    return [t for t in STATE['tasks'][::-1] if t['id'] in ids]


XS_TY = {1: 1, 2: 7, 3: 2, 4: 6, 5: 4}


@ep()
def task_xuanshang(p):
    u = me(p)
    if not u:
        return list_err(10010)
    ty, rows = num(p, 'ty'), []
    for t in my_tasks(u):
        won = sum(g['zhuangtai'] in WON for g in manuscripts(t, u['uid']))
        if ty == 0 or (ty == 6 and won) or XS_TY.get(ty) == t['zhuangtai']:
            rows.append(dict(t, zhongbiao=won))
    return paged(rows, p)


@ep()
def gaojian_search_tasklist(p):
    u = me(p)
    return err(0, data=[dict(id=t['id'], jiage=t['jiage'], title=t['title']) for t in my_tasks(u)]) if u \
        else err(10010, data=[])


@ep()
def gaojian_search(p):
    u, t = me(p), find(STATE['tasks'], 'id', num(p, 'taskid'))
    if not u or not t:
        return list_err(20014 if u else 10010, title='', jiage=0, moshi=1)
    ok = {1: HEGE, 2: (5,), 3: (0,)}.get(num(p, 'ty'))
    ms = [dict(id=g['id'], addtime=g['addtime'], zhuangtai=g['zhuangtai']) for g in manuscripts(t, u['uid'])[::-1]
          if ok is None or g['zhuangtai'] in ok]
    return paged(ms, p, title=t['title'], jiage=t['jiage'], moshi=t['moshi'])


SHOW = ('show_url', 'show_url_title', 'show_qq', 'show_qq_title', 'show_content', 'show_content_title',
        'show_upLoad', 'show_upLoad_title', 'xiegai_time')


@ep()
def task_jiaogao_show(p):
    u, t = me(p), find(STATE['tasks'], 'id', num(p, 'taskid'))
    if not u or not t:
        return err(10010 if not u else 20001)
    r = {k: t[k] for k in SHOW}
    code = 20002 if expired(t) else 20001 if t['zhuangtai'] != 1 else 0
    return err(code, task_title=t['title'], class_name=stitle(t['sid']), **r)


@ep()
def task_jiaogao_show_weibo(p):
    u, t = me(p), find(STATE['tasks'], 'id', num(p, 'taskid'))
    if not u or not t:
        return err(10010 if not u else 20001, task_title='', data=[])
    return err(0, task_title=t['title'],
               data=[dict(weibo_id=w['weibo_id'], weibo_nick=w['weibo_nick']) for w in u['weibo']])


def wait_left(last, hours):
    left = datetime.datetime.strptime(last, FMT) + datetime.timedelta(hours=hours) - datetime.datetime.now()
    m = int(left.total_seconds() // 60) + 1
    return '' if left.total_seconds() <= 0 else '%d小时%d分钟' % (m // 60, m % 60)


@ep()
def task_jiaogao_save(p):
    u, t = me(p), find(STATE['tasks'], 'id', num(p, 'taskid'))
    if not u:
        return err(10010)
    if not t or t['zhuangtai'] != 1 and not expired(t):
        return err(20001)
    if expired(t):
        return err(20002)
    fj, small = files(p.get('fujian')), files(p.get('fujian_small'))
    if len(fj) > 5:
        return err(20011)
    mine, content = manuscripts(t, u['uid']), p.get('content', '').strip()
    g = dict(id=new_id(STATE['gaojian']), taskid=t['id'], uid=u['uid'], content=content, fujian=','.join(fj),
             fujian_small=','.join(small), zhuangtai=0, addtime=now())
    if t['weibo_type']:
        w = next((w for w in u['weibo'] if w['weibo_id'] == p.get('weibo_id')), None)
        if not w or not w.get('auth'):
            return err(20004)
        if w.get('closed'):
            return err(20005)
        if w.get('auth') == 2:
            return err(20006)
        if t['weibo_balance'] <= 0:
            return err(20003)
        url = p.get('zhuanbo_url', '').strip()
        if not url.startswith(('http://', 'https://')):
            return err(20009)
        done = sorted(x['addtime'] for x in mine if x['weibo_id'] == w['weibo_id'])
        if done and not t['weibo_send']:
            return err(20007)
        if done and wait_left(done[-1], t['weibo_send']):
            return err(20008, wait_time=wait_left(done[-1], t['weibo_send']))
        g.update(weibo_id=w['weibo_id'], zhuanbo_url=url)
    else:
        url = p.get('task_url', '').strip()
        if t['moshi'] == 3 and mine:
            return err(20007)
        if not (content or fj or url):
            return err(20010)
        if url and not url.startswith(('http://', 'https://')):
            return err(20013)
        if url and any(x['taskurl'] == url for x in manuscripts(t)):
            return err(20012)
        g.update(taskurl=url, taskqq=p.get('task_qq', '').strip())
    STATE['gaojian'].append(fill(g, 'gaojian'))
    return err(0, id=g['id'])


# ---------------------------------------------------------------- finance & withdrawal
BAL = {'xs': 'member_balance', 'wb': 'weibo_balance', 'wx': 'weixin_balance'}


def caiwu(acct):
    def fn(p):
        u = me(p)
        if not u:
            return list_err(10010, member_balance=0)
        ty = num(p, 'ty') if acct == 'xs' else 0
        rows = [e for e in STATE['ledger'][::-1] if e['uid'] == u['uid'] and e['acct'] == acct and ty in (0, e['ty'])]
        return paged(rows, p, member_balance=u[BAL[acct]])
    return fn


def tixian(acct):
    def fn(p):
        u = me(p)
        if not u:
            return err(10010)
        if not u['tx_pass'] or p.get('tx_pass') != u['tx_pass']:
            return err(10022)
        try:
            money = float(p.get('money', ''))
        except ValueError:
            return err(10021)
        if money < 10:
            return err(10021)
        if money % 10:
            return err(10024)
        money = int(money)
        if money > u[BAL[acct]]:
            return err(10023)
        if not (u['mobile_auth'] and u['idnumber_auth'] == 2 and u['bank_auth'] == 2):
            return err(10025)
        u[BAL[acct]] = round(u[BAL[acct]] - money, 2)
        STATE['ledger'].append(fill(dict(uid=u['uid'], acct=acct, ty=7, title='提现申请', money=-money, addtime=now()),
                                    'ledger'))
        return err(0)
    return fn


for _a in BAL:
    ep(name='caiwu_' + _a)(caiwu(_a))
    ep(name='tixian_' + _a)(tixian(_a))


# ---------------------------------------------------------------- employment / grab orders
GY_STATE = {-1: '已关闭', 0: '未开通', 1: '工作中', 4: '已完成', 6: '已终止'}


def gy(o):
    """An employment order with the fields every reply about it carries (derived state and buttons)."""
    tz, jz, zz = o['task_zhuangtai'], o['jiaogao_zhuangtai'], o['zhongzhi']
    code, text = (1, '抢单中') if o['hall'] else (2, '已派单') if o['paidan'] else (3, GY_STATE.get(tz, ''))
    btitle = next((c['b_title'] for c in STATE['guyong_class'] if c['bid'] == o['bid']), '')
    return dict(o, btitle=btitle, stitle=stitle(o['sid'], 'guyong_class', 'sid'), zhuangtai=text,
                zhuangtai_code=code, fujian=o['task_fujian'], type=1 if o['paidan'] else 0,
                jiaogao_btn=int(tz == 1 and not jz), xiugai_btn=int(tz == 1 and bool(jz)), zhongzhi_btn=int(zz != 0),
                tongyi_btn=int(zz == 1), jujue_btn=int(zz == 1))


def gy_find(p, **cond):
    o = find(STATE['guyong'], 'taskid', num(p, 'taskid'))
    return o if o and all(o[k] == v for k, v in cond.items()) else None


@ep()
def guyong_qiangdan_list(p):
    bid, sid = num(p, 'bid'), num(p, 'sid')
    rows = [gy(o) for o in STATE['guyong'][::-1]
            if o['hall'] and (o['bid'] == bid if bid else not sid or o['sid'] == sid)]
    return paged(rows, p)


@ep()
def guyong_xuqiu_detail(p):
    o = gy_find(p)
    return err(0, **gy(o)) if o else err(20014)


@ep()
def guyong_qiangdan(p):
    u, o = me(p), gy_find(p)
    if not u:
        return err(10010)
    if not o:
        return err(20014)
    if not o['hall']:
        return err(20015)
    st = find(STATE['stores'], 'store_id', u['store_id'])
    if not st:
        return err(30015)
    if st['zhuangtai'] != 1:
        return err(30016)
    if not st['qianyue']:
        return err(30017)
    day = (u['uid'], now()[:10])
    if STATE['grabs'].get(day, 0) >= GRAB_MAX:
        return err(20016)
    STATE['grabs'][day] = STATE['grabs'].get(day, 0) + 1
    o.update(hall=0, uid=u['uid'], task_zhuangtai=0, gaojian=o['gaojian'] + 1)   # waits for the employer to pay
    return err(0)


@ep()
def guyong_paidan(p):
    u = me(p)
    return paged([gy(o) for o in STATE['guyong'][::-1] if o['paidan'] == u['uid']], p) if u else list_err(10010)


@ep()
def guyong_jiedan(p):
    u = me(p)
    o = u and gy_find(p, paidan=u['uid'])
    if not o:
        return err(10010 if not u else 20014)
    if o['endtime'] and o['endtime'] < now():
        return err(20015)
    o.update(paidan='', uid=u['uid'], task_zhuangtai=1)
    return err(0)


@ep()
def guyong_judan(p):
    u = me(p)
    o = u and gy_find(p, paidan=u['uid'])
    if not o:
        return err(10010 if not u else 20014)
    o.update(paidan='', hall=1)     # back to the grab hall
    return err(0)


GY_TY = {1: lambda o: o['task_zhuangtai'] == 0, 2: lambda o: o['task_zhuangtai'] == 1,
         3: lambda o: o['task_zhuangtai'] == 4, 4: lambda o: o['task_zhuangtai'] == 6,
         5: lambda o: o['task_zhuangtai'] == -1, 6: lambda o: o['task_zhuangtai'] == 1 and o['jiaogao_zhuangtai'],
         7: lambda o: o['task_zhuangtai'] == 1 and not o['jiaogao_zhuangtai']}


@ep()
def task_guyong(p):
    u = me(p)
    if not u:
        return list_err(10010)
    f = GY_TY.get(num(p, 'ty'), lambda o: True)
    return paged([gy(o) for o in STATE['guyong'][::-1] if o['uid'] == u['uid'] and f(o)], p)


@ep()
def task_guyong_detail(p):
    u = me(p)
    o = u and gy_find(p, uid=u['uid'])
    return err(0, **gy(o)) if o else err(10010 if not u else 20014, qq='')


@ep()
def guyong_jiaogao(p):
    u = me(p)
    o = u and gy_find(p, uid=u['uid'])
    if not o:
        return err(10010 if not u else 20014)
    if o['task_zhuangtai'] != 1:
        return err(20001)
    fj = files(p.get('gaojian_fujian'))
    if len(fj) > 5:
        return err(20011)
    o.update(jiaogao_fujian=','.join(fj), jiaogao_zhuangtai=int(bool(fj)))
    return err(0)


@ep()
def guyong_tuikuan(p):
    u = me(p)
    o = u and gy_find(p, uid=u['uid'])
    if not o:
        return err(10010 if not u else 20014)
    if o['zhongzhi'] == 2:
        return err(20018)
    if o['task_zhuangtai'] == 0:
        return err(20020)
    if o['zhongzhi'] != 1 or p.get('act') not in ('agree', 'disagree'):
        return err(20019)
    if p['act'] == 'agree':
        o.update(zhongzhi=2, task_zhuangtai=6)     # refunded: the order ends
    else:
        o['zhongzhi'] = 3
    return err(0)


# ---------------------------------------------------------------- store & services
def ids(s):
    return ','.join(x.strip() for x in (s or '').split(',') if x.strip())


@ep()
def store_save(p):
    u, act = me(p), p.get('act')
    if not u or act not in ('add', 'edit'):
        return err(10010 if not u else 1)
    st = find(STATE['stores'], 'store_id', u['store_id'])
    cert = num(p, 'cert_type', 1)
    if act == 'add':
        if st:
            return err(30002)
        if not (u['mobile_auth'] and u['email'] and u['idnumber_auth'] == 2 and u['bank_auth'] == 2):
            return err(30001)
    else:
        if not st or st['store_id'] != num(p, 'store_id'):
            return err(30015)
    bids, sids = ids(p.get('big_class')), ids(p.get('small_class'))
    name, intro = p.get('store_name', '').strip(), p.get('jieshao', '').strip()
    checks = ((not bids, 30003), (len((bids + ',' + sids).split(',')) > 8, 30004), (not name, 30005),
              (len(name) > 20, 30006), (not intro, 30007), (len(intro) > 500, 30008),
              (num(p, 'sheng') < 1, 30009), (num(p, 'shi') < 1, 30010), (num(p, 'qu') < 1, 30011),
              (not p.get('logo'), 30012), (cert == 2 and not (p.get('cert_pic1') and p.get('cert_pic2')), 30013),
              (any(s['store_name'] == name and s is not st for s in STATE['stores']), 30014))
    code = next((c for bad, c in checks if bad), 0)
    if code:
        return err(code)
    if not st:
        st = fill(dict(store_id=new_id(STATE['stores'], 'store_id'), uid=u['uid'], cert_type=cert), 'stores')
        STATE['stores'].append(st)
        u['store_id'] = st['store_id']
    st.update(bids=bids, sids=sids, store_name=name, jieshao=intro, logo=p['logo'], cert_pic1=p.get('cert_pic1', ''),
              cert_pic2=p.get('cert_pic2', ''), province_id=num(p, 'sheng'), city_id=num(p, 'shi'),
              area_id=num(p, 'qu'), cert_type=cert)
    return err(0, store_id=st['store_id'])


def store_view(st):
    rv = st['reviews']
    return dict(st, store_jieshao=st['jieshao'], store_logo=st['logo'], store_fucos=st['fucos'],
                haopinglv=round(100 * sum(r.get('pj_type') == 1 for r in rv) / len(rv)) if rv else 100)


@ep()
def store_edit_show(p):
    u = me(p)
    st = u and find(STATE['stores'], 'store_id', u['store_id'])
    if not st:
        return err(10010 if not u else 30015)
    return err(0, **{k: v for k, v in store_view(st).items() if k not in ('services', 'reviews')})


def store_of(p):
    st = find(STATE['stores'], 'store_id', num(p, 'store_id'))
    return st if st and st['zhuangtai'] == 1 else None


@ep()
def guyong_store_service(p):
    st = store_of(p)
    if not st:
        return list_err(50001)
    sid = num(p, 'sid')
    v = store_view(st)
    rows = [dict(s, store_name=st['store_name']) for s in st['services'] if not sid or s['sid'] == sid]
    return paged(rows, p, **{k: v[k] for k in ('money', 'haopinglv', 'pingfen', 'store_name', 'store_fucos')})


@ep()
def guyong_store_info(p):
    st = store_of(p)
    return err(0, **{k: v for k, v in store_view(st).items() if k not in ('services', 'reviews')}) if st \
        else err(50001)


@ep()
def guyong_store_pingjia(p):
    st = store_of(p)
    return paged(st['reviews'][::-1], p) if st else list_err(50001)


def service_of(p):
    return next(((s, st) for st in STATE['stores'] for s in st['services'] if s['id'] == num(p, 'fuwu_id')),
                (None, None))


@ep()
def guyong_service_detail(p):
    s, st = service_of(p)
    if not s:
        return err(20014)
    v = store_view(st)
    return err(0, **dict(s, **{k: v[k] for k in ('store_name', 'money', 'haopinglv', 'pingfen', 'credit',
                                                 'store_logo')}))


@ep()
def guyong_service_pingjia(p):
    s, st = service_of(p)
    return paged(s['reviews'][::-1], p) if s else list_err(20014)


# ---------------------------------------------------------------- HTTP
# Fields the app encodes once more (URLEncoder UTF-8) before the form encoding: decoded a second time.
TWICE = {'forgetpass.asp': 'uid mobile', 'forgetuser.asp': 'mobile',
         'login.asp': 'pass', 'register.asp': 'pass', 'set_info.asp': 'opass npass', 'bank_auth.asp': 'pass',
         'weixin_pyq_jiaogao.asp': 'uid appkey jiaogao_pic shuju_pic', 'weibo_hr_jiaogao.asp': 'link_url',
         'weixin_gzh_jiaogao.asp': 'link_url', 'task_jiaogao_show_weibo.asp': 'uid appkey',
         'task_jiaogao_save.asp': 'uid appkey content task_url task_qq zhuanbo_url',
         'store_save.asp': 'uid appkey big_class small_class store_name jieshao logo cert_pic1 cert_pic2'}


def text(b, cs=None):
    """The charset the request declares (MyAsyncTask_post: gb2312, population: UTF-8), else UTF-8 or GBK."""
    for c in ([cs] if cs else []) + ['utf-8']:
        try:
            return b.decode('gb18030' if c.lower() in ('gb2312', 'gbk') else c)
        except (LookupError, UnicodeDecodeError):
            pass
    return b.decode('gb18030', 'replace')


def form(path, body, ctype):
    cs = (re.findall(r'charset=\s*"?([\w.:-]+)', ctype) or [None])[0]
    p = {}
    for kv in body.split(b'&'):
        if kv.strip():
            k, _, v = kv.partition(b'=')
            k, v = (text(unquote_to_bytes(x.replace(b'+', b' ')), cs) for x in (k, v))
            p[k.strip()] = v
    name = path.rsplit('/', 1)[-1]
    for k in TWICE.get(name, '').split():
        if k in p:
            p[k] = unquote_plus(p[k])
    return p


def png(key):
    """A small generated PNG, its colour taken from the path."""
    rgb = bytes(zlib.crc32(key.encode()).to_bytes(4, 'big')[:3])
    raw = b''.join(b'\0' + rgb * 48 for _ in range(48))

    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', 48, 48, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


class Handler(BaseHTTPRequestHandler):
    def reply(self, code, body, ctype='application/json; charset=utf-8'):
        if isinstance(body, dict):
            body = json.dumps(body, ensure_ascii=False).encode('utf-8')
        self.send_response(code)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        if self.command != 'HEAD':
            self.wfile.write(body)

    def handle_req(self, params):
        path = urlsplit(self.path).path
        fn = ROUTES.get(path)
        if fn:
            try:
                with LOCK:
                    r, code = fn(params(path)), 200
            except Exception:
                traceback.print_exc(file=sys.stdout)
                r, code = err(1), 500
            return self.reply(code, r)
        if self.command == 'POST' and path == '/upload_ts_android.php':
            return self.upload()
        name = path.rsplit('/', 1)[-1].rsplit('.', 1)[0]
        if path.startswith('/uploads/') and name in STATE['uploads']:
            return self.reply(200, STATE['uploads'][name], 'image/jpeg')
        if path.startswith('/img/'):
            return self.reply(200, png(path), 'image/png')
        if path.startswith('/page/'):
            return self.reply(200, ('<html><body><h3>%s</h3></body></html>' % path).encode(), 'text/html')
        self.reply(404, err(404))

    def do_GET(self):
        q = urlsplit(self.path.encode('latin-1').decode('utf-8', 'replace')).query
        self.handle_req(lambda path: dict(parse_qsl(q, keep_blank_values=True)))

    do_HEAD = do_GET

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        self.body = body
        self.handle_req(lambda path: form(path, body, self.headers.get('Content-Type', '')))

    def upload(self):
        """Multipart with the part `upfile`; lenient: the app's boundary `******` is not RFC-legal."""
        body, ctype = self.body, self.headers.get('Content-Type', '')
        m = re.search(r'boundary=\s*"?([^";\r\n]+)', ctype)
        first = body.split(b'\r\n', 1)[0]
        delim = b'--' + m.group(1).strip().encode() if m else first if first.startswith(b'--') else None
        data = None
        for part in body.split(delim) if delim else []:
            head, sep, rest = part.partition(b'\r\n\r\n')
            if sep and b'name="upfile"' in head:
                data = rest[:-2] if rest.endswith(b'\r\n') else rest
        if not data:
            return self.reply(200, err(1, filename='', small_filename=''))
        with LOCK:
            name = '%s%03d' % (datetime.datetime.now().strftime('%Y%m%d%H%M%S'), len(STATE['uploads']) // 2)
            STATE['uploads'][name] = STATE['uploads'][name + '_s'] = data
        host = (self.headers.get('Host') or '127.0.0.1').replace(':443', '')
        self.reply(200, json.dumps(err(0, filename='http://%s/uploads/%s.jpg' % (host, name),
                                       small_filename='http://%s/uploads/%s_s.jpg' % (host, name))).encode(),
                   'application/json; charset=utf-8')

    def log_message(self, fmt, *args):
        scheme = 'https' if isinstance(self.connection, ssl.SSLSocket) else 'http'
        print('%s://%s %s\n' % (scheme, self.headers.get('Host', '-') if hasattr(self, 'headers') else '-', fmt % args),
              end='', flush=True)


def main():
    seed = sys.argv[1] if len(sys.argv) > 1 else os.path.join(HERE, 'seed.json')
    load(seed)
    tls = os.path.join(HERE, '..', 'tls')
    ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    ctx.load_cert_chain(os.path.join(tls, 'server.crt'), os.path.join(tls, 'server.key'))
    https = ThreadingHTTPServer(('127.0.0.1', 443), Handler)
    https.socket = ctx.wrap_socket(https.socket, server_side=True)
    http = ThreadingHTTPServer(('127.0.0.1', 80), Handler)
    threading.Thread(target=https.serve_forever, daemon=True).start()
    print('stand-in server on 127.0.0.1:80 and :443, seed %s' % seed, flush=True)
    http.serve_forever()


if __name__ == '__main__':
    main()
