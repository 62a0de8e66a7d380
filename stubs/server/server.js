// Stand-in for the app's backend REST API (MelroRelApiService) and its SignalR dispatch hub ("/mass").
// Keeps all state in memory, starting from seed.json beside this file.
// Start: node stubs/server/server.js [port] [--exit-on-stdin-close]   (port 0 = any free port)
// Test hooks (no auth): GET /__stub/state, POST /__stub/reset, POST /__stub/advance?seconds=N,
// POST /__stub/hub/send {target, arguments, session?}, POST /__stub/trackerView {sessionId, displayName, ...}.
'use strict';
const http = require('http');
const crypto = require('crypto');
const fs = require('fs');
const path = require('path');
const { WebSocketServer } = require('ws');
const Busboy = require('busboy');

const seed = JSON.parse(fs.readFileSync(path.join(__dirname, 'seed.json'), 'utf8'));
const RS = '\x1e';
let S; // the whole in-memory state
const files = new Map(); // upload id -> bytes (kept out of /__stub/state)
const hub = new Map(); // connection id -> {id, ws, groups:Set}
const pending = new Map(); // negotiated connectionToken -> connection id

function reset() {
  S = {
    clockOffsetSeconds: 0, nextId: 5000,
    users: seed.users.map(u => ({ ...u })),
    sessions: {}, accountUpdates: {}, codes: [], outbox: [],
    devices: [], deviceUsers: [], checkIns: [], manualCheckIns: [], buttons: [], buttonCheckIns: [],
    contacts: [], pointsOfInterest: [], listMemberships: {}, fitbit: {},
    uploads: [], tips: [], chats: {}, panics: [], trackers: [],
    timers: [], timerActivities: [], trackerViewEvents: [],
    assessmentResults: [], anonymousAssessmentResults: [], temperatureClaims: [],
    noteReceipts: [], archivedNotes: [], pollResponses: [], hubLog: []
  };
  files.clear();
}
reset();

const now = () => Date.now() + S.clockOffsetSeconds * 1000;
const iso = (t = now()) => new Date(t).toISOString();
const newId = () => ++S.nextId;
const uuid = () => crypto.randomUUID();
const inst = id => seed.institutions.find(i => i.id === Number(id));
const digits = p => { const d = String(p || '').replace(/\D/g, ''); return d.length === 10 ? '1' + d : d; };
const samePhone = (a, b) => digits(a) !== '' && digits(a) === digits(b);
const sameEmail = (a, b) => !!a && !!b && a.trim().toLowerCase() === b.trim().toLowerCase();
const domainOf = e => String(e || '').split('@')[1]?.toLowerCase();
const matching = email => seed.institutions.filter(i => i.emailDomains.includes(domainOf(email)));
const pick = (o, keys) => Object.fromEntries(keys.map(k => [k, o[k] === undefined ? null : o[k]]));
const USER_KEYS = ['id', 'firstName', 'lastName', 'email', 'phone', 'institutionId', 'mobileAuthToken', 'securePin', 'userPhoto'];
const userOut = u => pick(u, USER_KEYS);
const fullName = u => u ? `${u.firstName || ''} ${u.lastName || ''}`.trim() : '';
const ok = (message = null) => ({ success: true, message });
const no = message => ({ success: false, message });

// Ray casting over [[lat, lng], ...]; an institution without a polygon has no fence.
function inside(poly, lat, lng) {
  if (!poly || poly.length < 3) return true;
  let c = false;
  for (let i = 0, j = poly.length - 1; i < poly.length; j = i++) {
    const [yi, xi] = poly[i], [yj, xj] = poly[j];
    if ((yi > lat) !== (yj > lat) && lng < (xj - xi) * (lat - yi) / (yj - yi) + xi) c = !c;
  }
  return c;
}

function send(dest, text) {
  S.outbox.push({ to: dest, text, at: iso() });
}

function issueCode(dest) {
  const code = String(crypto.randomInt(0, 1000000)).padStart(6, '0');
  S.codes.push({ destination: dest, code, issuedOn: iso(), used: false });
  send(dest, `Your verification code is ${code}`);
  console.log(`code for ${dest}: ${code}`);
}

function checkCode(dest, token) {
  const c = S.codes.filter(c => c.destination === dest).pop();
  if (!c || c.used || c.code !== String(token || '').trim() || now() - Date.parse(c.issuedOn) > 600000) return false;
  return (c.used = true);
}

class Fail extends Error { constructor(status, body) { super(String(status)); this.status = status; this.body = body; } }
const fail = (status, message) => { throw new Fail(status, no(message)); };

// ---------------- REST routes: key "METHOD path" (lower case), value [needs signed-in user, handler]
const routes = {};
const on = (m, p, auth, fn) => { routes[`${m} ${p}`.toLowerCase()] = [auth, fn]; };
const myInst = c => inst(c.user.institutionId) || fail(404, 'No institution');
const owned = (list, c) => list.filter(x => x.userId === c.user.id);

// Registration, verification and sign-in. A pending check lives on the cookie session, or on the
// signed-in user while an account update is verified.
on('POST', 'Mobile/CheckRegistrationDetails', false, c => {
  const u = c.body || {};
  const n = matching(u.email).length;
  if (!/^[^@\s]+@[^@\s]+$/.test(u.email || '') || digits(u.phone).length < 10) {
    return { success: false, newAccount: false, verifyEmail: false, updateEmail: false, shouldSignIn: false, matchingInstitutions: n };
  }
  if (S.users.some(x => sameEmail(x.email, u.email) || samePhone(x.phone, u.phone))) {
    return { success: true, newAccount: false, verifyEmail: false, updateEmail: false, shouldSignIn: true, matchingInstitutions: n };
  }
  c.sess.check = { firstName: u.firstName, lastName: u.lastName, email: u.email.trim(), phone: '+' + digits(u.phone),
    needEmail: n > 0, needPhone: true, verified: {}, guid: uuid() };
  return { success: true, newAccount: true, verifyEmail: n > 0, updateEmail: false, shouldSignIn: false, matchingInstitutions: n };
});

on('POST', 'Mobile/SignInRequest', false, c => {
  const u = S.users.find(x => samePhone(x.phone, c.body.phone));
  if (!u) return no('No account uses that phone number');
  c.sess.check = { signIn: true, userId: u.id, email: u.email, phone: u.phone, needPhone: true, verified: {}, guid: u.guid };
  return ok();
});

on('POST', 'Mobile/CheckUpdateAccountDetails', true, c => {
  const u = c.body || {}, me = c.user;
  const emailChanged = !!u.email && !sameEmail(u.email, me.email);
  const phoneChanged = !!u.phone && !samePhone(u.phone, me.phone);
  const nameChanged = (u.firstName ?? me.firstName) !== me.firstName || (u.lastName ?? me.lastName) !== me.lastName;
  const base = { nameChanged, emailChanged, phoneChanged, verifyEmail: emailChanged, verifyPhone: phoneChanged };
  if (S.users.some(x => x !== me && ((emailChanged && sameEmail(x.email, u.email)) || (phoneChanged && samePhone(x.phone, u.phone))))) {
    return { success: false, message: 'That email or phone number belongs to another account', ...base, verifyEmail: false, verifyPhone: false };
  }
  const p = { firstName: u.firstName ?? me.firstName, lastName: u.lastName ?? me.lastName,
    email: emailChanged ? u.email.trim() : me.email, phone: phoneChanged ? '+' + digits(u.phone) : me.phone,
    needEmail: emailChanged, needPhone: phoneChanged, verified: {}, guid: me.guid };
  S.accountUpdates[me.id] = p;
  if (!emailChanged && !phoneChanged) applyUpdate(me);
  return { success: true, message: null, ...base };
});

function applyUpdate(me) {
  const p = S.accountUpdates[me.id];
  Object.assign(me, pick(p, ['firstName', 'lastName', 'email', 'phone']));
  delete S.accountUpdates[me.id];
}

const pendingCheck = (c, update) => update ? (c.user && S.accountUpdates[c.user.id]) : c.sess.check;

on('POST', 'Mobile/RequestVerification', false, c => {
  const b = c.body || {};
  const p = pendingCheck(c, b.isUpdate);
  if (!p) return no('Nothing to verify');
  const dest = b.type === 'email' ? p.email : b.type === 'phone' ? p.phone : null;
  if (!dest) return no('Unknown verification type');
  issueCode(dest);
  return ok(`Code sent to ${dest}`);
});

function verify(c, update) {
  const b = c.body || {};
  const p = pendingCheck(c, update);
  const dest = p && (b.type === 'email' ? p.email : b.type === 'phone' ? p.phone : null);
  if (!dest || !checkCode(dest, b.token)) return { success: false, guid: null };
  p.verified[b.type] = true;
  const done = (!p.needEmail || p.verified.email) && (!p.needPhone || p.verified.phone);
  if (done && p.signIn) c.sess.userId = p.userId;
  if (done && update) applyUpdate(c.user);
  return { success: true, guid: p.guid };
}
on('POST', 'Mobile/Verify', false, c => verify(c, false));
on('POST', 'Mobile/VerifyUpdateAccount', true, c => verify(c, true));

on('POST', 'Mobile/Guest', false, c => {
  const i = seed.institutions.find(i => i.guestCode === String((c.body || {}).token || '').trim());
  if (!i) return { success: false, institutionId: 0 };
  c.sess.guestInstitutionId = i.id;
  return { success: true, institutionId: i.id };
});

on('GET', 'Mobile/GetInstitutions', false, c => {
  const ids = String(c.query.get('institutionIds') || '').split(',').map(Number);
  const email = c.sess.check?.email || c.user?.email;
  const list = seed.institutions.filter(i => ids.includes(i.id) || matching(email).includes(i));
  return list.map(i => ({ ...i.settings, isSelectedForRegistration: false }));
});

on('GET', 'Mobile/GetInstitutionSettings', false, c => (inst(c.query.get('institutionId')) || fail(404, 'Unknown institution')).settings);

on('POST', 'Mobile/ConfirmRegistration', false, c => {
  const b = c.body || {}, p = c.sess.check;
  if (!p || p.signIn || (p.needEmail && !p.verified.email) || !p.verified.phone) fail(401, 'Not verified');
  const i = inst(b.institutionId) || fail(404, 'Unknown institution');
  let u = S.users.find(x => sameEmail(x.email, p.email));
  if (!u) {
    u = { id: newId(), securePin: null, userPhoto: null, guid: p.guid, createdOn: iso() };
    S.users.push(u);
  }
  Object.assign(u, { firstName: p.firstName, lastName: p.lastName, email: p.email, phone: p.phone,
    institutionId: i.id, mobileAuthToken: uuid(), languageCodes: b.LanguageCodes || [] });
  S.deviceUsers.push({ userId: u.id, deviceId: b.deviceId, institutionId: i.id, at: iso() });
  c.sess.userId = u.id;
  delete c.sess.check;
  return userOut(u);
});

const sessionUser = c => S.users.find(u => u.id === c.sess.userId) || c.user || fail(401, 'Not signed in');
on('GET', 'Mobile/GetUserBySession', false, c => userOut(sessionUser(c)));
on('GET', 'Mobile/GetUpdatedUserBySession', false, c => userOut(sessionUser(c)));

on('POST', 'Mobile/SignInUserGuid', false, c => {
  const u = S.users.find(u => u.guid && u.guid === (c.body || {}).userGuid) || fail(404, 'Unknown user');
  if (!u.mobileAuthToken) u.mobileAuthToken = uuid();
  return userOut(u);
});

on('POST', 'Mobile/UpdateDeviceUser', true, c => {
  const i = inst(c.body.InstitutionId) || fail(404, 'Unknown institution');
  c.user.institutionId = i.id;
  S.deviceUsers.push({ userId: c.user.id, institutionId: i.id, at: iso() });
  return ok();
});

on('POST', 'Mobile/CheckIn', true, c => {
  const b = c.body || {};
  S.devices = S.devices.filter(d => !(d.userId === c.user.id && d.DeviceName === b.DeviceName));
  S.devices.push({ ...b, userId: c.user.id, lastCheckIn: iso() });
  S.checkIns.push({ userId: c.user.id, institutionId: b.MobileInstitutionId, at: iso() });
  return ok();
});

on('POST', 'Mobile/SetSecurePin', true, c => {
  if (!/^\d{4}$/.test(c.body.pin || '')) return no('A PIN has four digits');
  c.user.securePin = c.body.pin;
  return ok();
});

on('POST', 'Mobile/DeleteAccount', true, c => {
  S.users = S.users.filter(u => u !== c.user);
  S.contacts = S.contacts.filter(x => x.userId !== c.user.id);
  S.pointsOfInterest = S.pointsOfInterest.filter(x => x.userId !== c.user.id);
  return ok();
});

// Notification lists
on('GET', 'Mobile/GetNotificationLists', false, c =>
  (inst(c.query.get('institutionId')) || fail(404, 'Unknown institution')).notificationLists.map(l => ({ ...l, hasBeenJoined: false })));
on('POST', 'Mobile/GetUserListIds', true, c => ({ listIds: (S.listMemberships[c.user.id] || []).join(',') }));
on('POST', 'Mobile/SetUserLists', true, c => {
  const i = inst(c.body.institutionId) || fail(404, 'Unknown institution');
  const ids = String(c.body.listIds || '').split(',').filter(Boolean).map(Number);
  if (ids.some(id => !i.notificationLists.some(l => l.id === id))) return no('Unknown list');
  S.listMemberships[c.user.id] = ids;
  return ok();
});

// Emergency contacts
on('GET', 'Mobile/GetContactList', true, c => owned(S.contacts, c));
on('POST', 'Mobile/AddEmergencyContact', true, c => {
  const b = c.body || {};
  if (!b.contactPhone) fail(400, 'A contact needs a phone number');
  const x = { contactFullName: b.contactFullName ?? null, contactPhone: b.contactPhone, contactEmail: b.contactEmail ?? null,
    isSecurity: !!b.isSecurity, isSelected: !!b.isSelected, userId: c.user.id, id: newId() };
  S.contacts.push(x);
  return x;
});
on('POST', 'Mobile/UpdateEmergencyContact', true, c => {
  const x = owned(S.contacts, c).find(x => x.id === c.body.id);
  if (!x) return no('Unknown contact');
  for (const k of ['contactFullName', 'contactPhone', 'contactEmail', 'isSelected']) if (c.body[k] !== undefined) x[k] = c.body[k];
  return ok();
});
on('POST', 'Mobile/RemoveEmergencyContact', true, c => {
  const x = owned(S.contacts, c).find(x => x.id === c.body.contactId);
  if (!x) return no('Unknown contact');
  S.contacts = S.contacts.filter(y => y !== x);
  return ok();
});

// Points of interest
on('POST', 'Mobile/InsertPointOfInterest', true, c => {
  const b = c.body || {};
  if (!b.name) return no('A location needs a name');
  S.pointsOfInterest.push({ ...pick(b, ['category', 'name', 'address', 'latitude', 'longitude', 'bssid', 'ssid', 'appName']), id: newId(), userId: c.user.id });
  return ok();
});
on('POST', 'Mobile/DeleteUserPointOfInterest', true, c => {
  const x = owned(S.pointsOfInterest, c).find(x => x.id === c.body.id);
  if (!x) return no('Unknown location');
  S.pointsOfInterest = S.pointsOfInterest.filter(y => y !== x);
  return ok();
});
on('GET', 'Mobile/DoesUserHavePointsOfInterest', true, c => ok(owned(S.pointsOfInterest, c).length ? 'True' : 'False'));
on('GET', 'Mobile/GetUserPointsOfInterest', true, c => owned(S.pointsOfInterest, c).map(x => pick(x, ['id', 'category', 'name', 'address', 'latitude', 'longitude', 'bssid', 'ssid', 'appName'])));

// Institution lists, all answered from the seed
on('POST', 'Mobile/RequestAppSettings', false, c =>
  (inst(c.body.institutionId) || fail(404, 'Unknown institution')).features.slice().sort((a, b) => a.index - b.index)
    .map(f => ({ url: null, phone: null, invertedTileColor: false, ...f })));
on('GET', 'Mobile/GetTipCategories', true, c => myInst(c).tipCategories);
on('GET', 'Mobile/GetResources', true, c => myInst(c).resources);
on('GET', 'Mobile/GetSafetyMapPins', true, c => myInst(c).mapPins);
on('GET', 'Mobile/GetActiveEmergencyButtons', true, c => myInst(c).emergencyButtons.filter(b => b.isActive));
on('GET', 'Mobile/GetActiveLocalAssistButtons', true, c => myInst(c).localAssistButtons.filter(b => b.isActive));
on('GET', 'BusTracker/GetBusRoutes', true, c => myInst(c).busRoutes.map(r => pick(r, ['id', 'name'])));
on('GET', 'BusTracker/GetBusStops', true, c => {
  const r = myInst(c).busRoutes.find(r => r.id === Number(c.query.get('routeId')));
  return r ? r.stops.map(s => ({ locationName: s.locationName, locationInfo: s.locationInfo, pickupTime: JSON.stringify(s.pickupTimes) })) : [];
});
// Each bus runs round its path, one leg per secondsPerLeg of the server clock.
on('GET', 'BusTracker/GetBusLocations', true, c => myInst(c).buses.map(b => {
  const t = now() / 1000 / b.secondsPerLeg, n = b.path.length, i = Math.floor(t) % n, f = t % 1;
  const [a, z] = [b.path[i], b.path[(i + 1) % n]];
  return { name: b.name, lat: a[0] + (z[0] - a[0]) * f, lng: a[1] + (z[1] - a[1]) * f, created: iso() };
}));

// Geofence, location check-ins, trackers
on('POST', 'Mobile/CheckForGeofence', true, c => {
  const i = inst(c.body.institutionId);
  return { success: !!i && inside(i.geofence, c.body.latitude, c.body.longitude) };
});
on('POST', 'Mobile/ManualLocationCheckin', true, c => {
  const b = c.body || {};
  if (typeof b.latitude !== 'number' || typeof b.longitude !== 'number') return no('No location');
  const i = inst(b.institutionId);
  S.manualCheckIns.push({ ...pick(b, ['address', 'latitude', 'longitude', 'institutionId']), userId: c.user.id, at: iso(),
    insideGeofence: !!i && inside(i.geofence, b.latitude, b.longitude) });
  return ok();
});
on('POST', 'Mobile/Tracker', true, c => {
  const b = c.body || {};
  const known = S.panics.some(p => p.sessionId === b.sessionId) || S.timers.some(t => t.id === b.sessionId);
  if (!known) fail(404, 'Unknown tracking session');
  S.trackers.push({ ...b, userId: c.user.id, at: iso() });
  return ok();
});

// Bluetooth buttons
const myButton = c => owned(S.buttons, c).find(b => b.macAddress === c.body.macAddress);
on('POST', 'BluetoothButton/LinkButton', true, c => {
  S.buttons = S.buttons.filter(b => b.macAddress !== c.body.macAddress);
  S.buttons.push({ ...c.body, userId: c.user.id, linkedOn: iso() });
  return ok();
});
on('POST', 'BluetoothButton/DeLinkButton', true, c => {
  const b = myButton(c);
  if (!b) return no('Button not linked');
  S.buttons = S.buttons.filter(x => x !== b);
  return ok();
});
on('POST', 'BluetoothButton/UpdateNickname', true, c => {
  const b = myButton(c);
  if (!b) return no('Button not linked');
  b.nickname = c.body.nickname;
  return ok();
});
on('POST', 'BluetoothButton/CheckIn', true, c => {
  const b = myButton(c);
  if (!b) return no('Button not linked');
  Object.assign(b, pick(c.body, ['batteryLife', 'batteryVoltage', 'connectionState', 'highAccuracyEnabled', 'locationPermission']));
  S.buttonCheckIns.push({ macAddress: b.macAddress, userId: c.user.id, batteryLife: b.batteryLife, at: iso() });
  return ok();
});

// Fitbit pairing
on('GET', 'FitbitAuthorization/GetFitbitAuthorizationUrl', true, c => ok(`${seed.fitbitAuthorizeUrl}&state=${c.user.id}-${uuid()}`));
on('POST', 'FitbitAuthorization/UpdateFitbitEncodedUserId', true, c => {
  const id = typeof c.body === 'string' ? c.body : null;
  if (!id) return no('No Fitbit user id');
  S.fitbit[c.user.id] = id;
  return ok('Paired');
});
on('GET', 'FitbitAuthorization/GetFitbitAccountPairing', true, c =>
  S.fitbit[c.user.id] ? { fitbitEncodedUserId: S.fitbit[c.user.id] } : fail(404, 'Not paired'));

// Tips and their chat sessions
on('POST', 'Mobile/SubmitTip', true, c => {
  const b = c.body || {};
  if (!String(b.message || '').trim()) fail(400, 'A tip needs a message');
  const ids = String(b.attachmentIds || '').split(',').filter(Boolean).map(Number);
  const sessionId = uuid();
  const tip = { id: newId(), sessionId, userId: c.user.id, institutionId: b.institutionId, message: b.message,
    categoryId: b.categoryId, categoryName: b.categoryName, anonymous: !!b.anonymous, attachmentIds: ids,
    latitude: b.hasLocation ? b.latitude : null, longitude: b.hasLocation ? b.longitude : null, bssid: b.bssid, submittedOn: iso(),
    ...(b.anonymous ? {} : pick(b, ['fullName', 'email', 'phone'])) };
  S.tips.push(tip);
  for (const u of S.uploads) if (ids.includes(u.id) && u.userId === c.user.id) u.tipId = tip.id;
  S.chats[sessionId] = { sessionId, userId: c.user.id, tipId: tip.id, type: null, messages: [] };
  return { sessionId };
});
on('POST', 'Mobile/GetChatRoom', true, c => {
  const s = S.chats[c.body.sessionId];
  return s && s.userId === c.user.id ? s.messages : [];
});
on('GET', 'Mobile/GetUniqueChats', true, c =>
  Object.values(S.chats).filter(s => s.userId === c.user.id && s.messages.length).map(s => s.messages[s.messages.length - 1]));

// Uploads (multipart)
on('POST', 'Mobile/UploadFiles', true, c => {
  const parts = c.parts.filter(p => p.field === 'attachments');
  if (!parts.length) fail(400, 'No files');
  const type = c.fields.attachmentType || null;
  return { attachmentIds: parts.map(p => store(c, p, { attachmentType: type }).id).join(',') };
});
on('POST', 'Mobile/UploadProfilePic', true, c => {
  const p = c.parts.find(p => p.field === 'profilePic') || fail(400, 'No picture');
  const u = store(c, p, {});
  c.user.userPhoto = `${c.user.id}_${u.id}${path.extname(p.filename || '') || '.jpg'}`;
  return { success: true, profilePath: c.user.userPhoto };
});
function store(c, p, extra) {
  const u = { id: newId(), field: p.field, filename: p.filename, mimeType: p.mimeType, size: p.data.length, userId: c.user.id, uploadedOn: iso(), ...extra };
  S.uploads.push(u);
  files.set(u.id, p.data);
  return u;
}

// Mass notes and safety polls
const notesFor = u => (inst(u.institutionId)?.massNotes || []).filter(n => !n.listId || (S.listMemberships[u.id] || []).includes(n.listId));
on('GET', 'Mobile/RetrieveMissedNotifications', true, c => notesFor(c.user)
  .filter(n => !S.noteReceipts.some(r => r.userId === c.user.id && r.sendNoteId === n.sendNotificationId))
  .map(n => ({ sendNotificationId: n.sendNotificationId, sendAttemptId: `${n.sendNotificationId}-${c.user.id}`,
    subject: n.subject, body: n.body, safetyPolling: n.safetyPolling, createdAt: n.createdAt })));
on('POST', 'Status/ReceivedPushNote', true, c => {
  S.noteReceipts.push({ userId: c.user.id, sendNoteId: c.body.sendNoteId, at: iso() });
  return ok();
});
on('GET', 'Mobile/IsNoteActive', true, c => {
  const id = Number(c.query.get('sendNoteId'));
  const n = (inst(c.query.get('institutionId'))?.massNotes || []).find(n => n.sendNotificationId === id);
  return { isActive: !!n && n.safetyPolling && !S.archivedNotes.includes(id) };
});
on('GET', 'Mobile/GetUserPollingStatus', true, c => {
  const id = Number(c.query.get('sendNoteId')), email = c.query.get('email');
  const r = S.pollResponses.filter(r => r.notificationId === id && sameEmail(r.email, email)).pop();
  return { status: r?.status || 'unknown' };
});

// Safety timers
const timerOut = t => ({ ...pick(t, ['id', 'institutionId', 'userId', 'fullName', 'phone', 'contactIds', 'startedOn', 'duration', 'expiresOn',
  'latitude', 'longitude', 'description', 'emergencyServicesEnabled']), secondsUntilExpiration: Math.max(0, Math.round((Date.parse(t.expiresOn) - now()) / 1000)) });
const activeTimer = u => S.timers.find(t => t.userId === u.id && t.status === 'active');
on('POST', 'SafetyTimer/StartSafetyTimer', true, c => {
  const b = c.body || {}, me = c.user, i = myInst(c);
  if (!(b.duration > 0)) return { success: false, timer: null };
  const old = activeTimer(me);
  if (old) old.status = 'replaced';
  const ids = String(b.contactIds || '').split(',').filter(Boolean).map(Number);
  const contacts = owned(S.contacts, c).filter(x => ids.includes(x.id));
  const t = { id: String(newId()), institutionId: i.id, userId: me.id, fullName: fullName(me), phone: me.phone, contactIds: contacts.map(x => x.id).join(','),
    startedOn: iso(), duration: b.duration, expiresOn: iso(now() + b.duration * 60000), latitude: b.latitude ?? 0, longitude: b.longitude ?? 0,
    description: b.description || '', emergencyServicesEnabled: !!b.emergencyServicesEnabled && !!i.settings.safetyTimerSettings?.emergencyServicesEnabled,
    status: 'active' };
  S.timers.push(t);
  for (const x of contacts) send(x.contactPhone, `${t.fullName} started a safety timer for ${t.duration} minutes: ${t.description}`);
  const a = owned(S.timerActivities, c).find(a => a.activity === t.description && a.duration === t.duration);
  if (a) a.lastUsedOn = iso();
  else if (t.description) S.timerActivities.push({ id: newId(), institutionId: i.id, userId: me.id, activity: t.description, duration: t.duration, createdOn: iso(), lastUsedOn: iso() });
  return { success: true, timer: timerOut(t) };
});
const myTimer = c => S.timers.find(t => t.id === String(c.body.safetyTimerId) && t.userId === c.user.id);
on('POST', 'SafetyTimer/ExtendSafetyTimer', true, c => {
  const t = myTimer(c), m = c.body.extraDuration;
  if (!t || t.status !== 'active') return { success: false, message: 'This timer is no longer active', secondsRemaining: 0, extraDuration: 0 };
  if (!(m > 0)) return { success: false, message: 'Extend by at least one minute', secondsRemaining: timerOut(t).secondsUntilExpiration, extraDuration: 0 };
  t.duration += m;
  t.expiresOn = iso(Date.parse(t.expiresOn) + m * 60000);
  return { success: true, message: null, secondsRemaining: timerOut(t).secondsUntilExpiration, extraDuration: m };
});
on('POST', 'SafetyTimer/ResolveSafetyTimer', true, c => {
  const t = myTimer(c);
  if (!t || t.status !== 'active') return no('This timer is no longer active');
  Object.assign(t, { status: 'resolved', resolvedOn: iso() });
  return ok();
});
on('GET', 'SafetyTimer/CheckForActiveSafetyTimer', true, c => {
  const t = activeTimer(c.user);
  return { success: true, timer: t ? timerOut(t) : null };
});
on('GET', 'SafetyTimer/GetTrackerViewEvents', true, c => S.trackerViewEvents.filter(e => e.sessionId === c.query.get('sessionId')));
on('GET', 'SafetyTimer/GetActivities', true, c => owned(S.timerActivities, c).sort((a, b) => b.lastUsedOn.localeCompare(a.lastUsedOn)));
on('POST', 'SafetyTimer/ClearActivityHistory', true, c => {
  S.timerActivities = S.timerActivities.filter(a => a.userId !== c.user.id);
  return ok();
});

// A timer that runs out escalates to a panic at its institution's dispatch and tells its subscribers.
function expireTimers() {
  for (const t of S.timers) {
    if (t.status !== 'active' || Date.parse(t.expiresOn) > now()) continue;
    t.status = 'expired';
    const u = S.users.find(u => u.id === t.userId);
    const p = newPanic({ institutionId: t.institutionId, userId: t.userId, fullName: t.fullName, phone: t.phone, email: u?.email,
      lat: t.latitude, lng: t.longitude, activationType: 0, emergencyType: 'SafetyTimer', timerId: t.id });
    p.success = true;
    t.panicSessionId = p.sessionId;
    for (const x of S.contacts.filter(x => String(t.contactIds).split(',').includes(String(x.id))))
      send(x.contactPhone, `${t.fullName}'s safety timer ran out without a check-in.`);
    toGroup(t.id, 'SafetyTimerExpired', [t.id, p.sessionId]);
  }
}

// Assessments and temperature claims
const assessmentOf = (u, role) => (inst(u.institutionId)?.assessments || []).find(a => a.role === role);
const resultOut = (r, u) => {
  const a = assessmentOf(u, r.role);
  const hours = a ? (r.passed === false ? a.lockoutDurationDays * 24 : a.validDurationHours) : 24;
  return { ...pick(r, ['id', 'userId', 'role', 'created', 'updatedBy', 'updatedTimestamp', 'notes', 'passed', 'tempCheckId',
    'requireSelfAssessment', 'requireTemperatureCheck', 'privacyLevel']), valid: now() < Date.parse(r.created) + hours * 3600000 };
};
function saveResult(c, r) {
  const b = c.body || {};
  Object.assign(r, { role: b.role || r.role || '', passed: b.passed ?? null, notes: b.notes ?? r.notes ?? null,
    requireSelfAssessment: !!b.requireSelfAssessment, requireTemperatureCheck: !!b.requireTemperatureCheck, privacyLevel: b.privacyLevel || 'Anonymous' });
  if (b.tempCheckId != null) r.tempCheckId = b.tempCheckId;
  return { success: true, message: r.passed === false ? 'Locked out' : 'Saved', id: r.id };
}
const newResult = c => {
  const r = { id: newId(), userId: c.user.id, created: iso(), updatedBy: null, updatedTimestamp: null, notes: null, tempCheckId: null };
  S.assessmentResults.push(r);
  return r;
};
on('GET', 'Mobile/GetAssessments', true, c => myInst(c).assessments);
on('POST', 'Mobile/SubmitAssessmentResult', true, c => saveResult(c, newResult(c)));
on('POST', 'Mobile/UpsertTemperatureResult', true, c => {
  const claim = S.temperatureClaims.find(x => x.readingId === c.body.tempCheckId && x.userId === c.user.id);
  if (!claim) return { success: false, message: 'Unknown temperature reading', id: null };
  let r = S.assessmentResults.find(r => r.userId === c.user.id && r.tempCheckId === claim.readingId);
  if (r) Object.assign(r, { updatedBy: fullName(c.user), updatedTimestamp: iso() });
  return saveResult(c, r || newResult(c));
});
on('GET', 'Mobile/GetUserAssessment', true, c => {
  const r = owned(S.assessmentResults, c).pop();
  return r ? resultOut(r, c.user) : fail(404, 'No assessment yet');
});
on('POST', 'SelfAssessment/SubmitAnonymousAssessmentResult', false, c => {
  const b = c.body || {};
  if (!inst(b.institutionId)) return no('Unknown institution');
  S.anonymousAssessmentResults.push({ ...pick(b, ['institutionId', 'role', 'passed', 'date', 'utcOffsetSeconds']), receivedOn: iso() });
  return ok();
});
on('POST', 'Temperature/ClaimTemperatureReading', true, c => {
  const i = myInst(c), code = String(c.body.code || '').trim();
  const r = i.temperatureReadings.find(r => r.code === code);
  if (!r || S.temperatureClaims.some(x => x.readingId === r.id)) return { success: false, inRange: null, id: null };
  S.temperatureClaims.push({ readingId: r.id, code, userId: c.user.id, assessmentId: c.body.assessmentId, privacyLevel: c.body.privacyLevel, at: iso() });
  return { success: true, inRange: r.temperature <= i.maxTemperature, id: r.id };
});

// ---------------- Hub (SignalR JSON protocol over WebSocket at /mass)
function hubSend(conn, target, args) {
  if (conn.ws.readyState === 1) conn.ws.send(JSON.stringify({ type: 1, target, arguments: args }) + RS);
}
function toGroup(id, target, args) {
  for (const conn of hub.values()) if (conn.groups.has(String(id))) hubSend(conn, target, args);
}
const parse = a => { if (typeof a !== 'string') return a; try { return JSON.parse(a); } catch { return a; } };

function newPanic(f) {
  const p = { sessionId: uuid(), createdOn: iso(), archived: false, streaming: false, images: 0, lastImageBytes: 0, ...f };
  S.panics.push(p);
  return p;
}
function panicResult(conn, p) {
  const i = p && inst(p.institutionId);
  const number = !i ? null : p.activationType === 5 ? i.localAssistNumber : i.dispatchNumber;
  if (p) conn.groups.add(p.sessionId);
  hubSend(conn, 'PanicResult', [p && p.success && !p.archived ? 'true' : 'false', number, p ? p.sessionId : null]);
}

const hubMethods = {
  mobilepanic(conn, [json]) {
    const b = parse(json) || {};
    const u = S.users.find(u => u.mobileAuthToken && u.mobileAuthToken === b.mobileAuthToken);
    const i = inst(b.institutionId);
    const p = newPanic({ ...pick(b, ['guid', 'institutionId', 'lat', 'lng', 'bssid', 'fullName', 'email', 'phone', 'udid', 'activationType',
      'emergencyType', 'horizontalAccuracy', 'verticalAccuracy']), userId: u ? u.id : null });
    p.success = !!u && !!i && inside(i.geofence, b.lat, b.lng);
    panicResult(conn, p);
  },
  getmobilepanicsuccessstatus(conn, [id]) { panicResult(conn, S.panics.find(p => p.sessionId === id)); },
  togglemobilestreaming(conn, [id, on]) { const p = S.panics.find(p => p.sessionId === id); if (p) p.streaming = !!on; },
  mobileimage(conn, [id, bytes]) {
    const p = S.panics.find(p => p.sessionId === id);
    if (!p) return;
    p.images++;
    p.lastImageBytes = Array.isArray(bytes) ? bytes.length : typeof bytes === 'string' ? Buffer.from(bytes, 'base64').length : 0;
  },
  subscribetomobilechat(conn, [id]) { conn.groups.add(String(id)); },
  mobilechat(conn, [json]) {
    const b = parse(json) || {};
    const s = S.chats[b.sessionId];
    if (!s || !String(b.message || '').trim()) return;
    const m = { message: b.message, user_type: b.user_type || 'appuser', mobileUserId: b.mobileUserId || 0, created: iso(), sessionId: s.sessionId, type: b.type || s.type || 'nonEmergency' };
    if (!s.type && b.type) s.type = b.type;
    s.messages.push(m);
    const u = S.users.find(u => u.id === m.mobileUserId);
    toGroup(s.sessionId, 'mobileChat', [u ? fullName(u) : m.user_type, m.message, m.user_type, s.sessionId]);
  },
  subscribetosafetytimer(conn, [id]) { conn.groups.add(String(Array.isArray(id) ? id[0] : id)); },
  subscribetomobilenote(conn, [id]) { conn.groups.add('note-' + parse(id)); },
  submitsafetypollingresponse(conn, [json]) {
    const b = parse(json) || {};
    S.pollResponses.push({ ...pick(b, ['notificationId', 'lat', 'lng', 'name', 'email', 'phone', 'status']), at: iso() });
  }
};

function onHubMessage(conn, text) {
  for (const rec of text.split(RS)) {
    if (!rec) continue;
    let m;
    try { m = JSON.parse(rec); } catch { return conn.ws.close(1003); }
    if (!conn.handshake) {
      conn.handshake = true;
      if (m.protocol !== 'json') { conn.ws.send(JSON.stringify({ error: `Protocol '${m.protocol}' is not supported.` }) + RS); return conn.ws.close(); }
      conn.ws.send('{}' + RS);
      continue;
    }
    if (m.type === 7) return conn.ws.close();
    if (m.type !== 1 && m.type !== 4) continue;
    const fn = hubMethods[String(m.target).toLowerCase()];
    const args = m.arguments || [];
    S.hubLog.push({ connectionId: conn.id, target: m.target, arguments: /image/i.test(m.target) ? [args[0]] : args, at: iso() });
    if (S.hubLog.length > 500) S.hubLog.shift();
    let error = fn ? null : `Unknown hub method '${m.target}'`;
    if (fn) try { fn(conn, args); } catch (e) { error = e.message; }
    if (m.invocationId) conn.ws.send(JSON.stringify(error ? { type: 3, invocationId: m.invocationId, error } : { type: 3, invocationId: m.invocationId, result: null }) + RS);
  }
}

// ---------------- HTTP plumbing
const sessionOf = (req, res) => {
  let sid = /(?:^|;\s*)sid=([\w-]+)/.exec(req.headers.cookie || '')?.[1];
  if (!sid || !S.sessions[sid]) {
    sid = uuid();
    S.sessions[sid] = { createdOn: iso() };
    res.setHeader('Set-Cookie', `sid=${sid}; Path=/; HttpOnly`);
  }
  return S.sessions[sid];
};
const userOf = req => {
  const m = /^Basic\s+(.+)$/i.exec(req.headers.authorization || '');
  if (!m) return null;
  const s = Buffer.from(m[1], 'base64').toString();
  const i = s.indexOf(':'), token = s.slice(i + 1);
  return s.slice(0, i) === '911Auth' && token ? S.users.find(u => u.mobileAuthToken === token) || null : null;
};
const reply = (res, status, body) => {
  res.writeHead(status, { 'Content-Type': 'application/json; charset=utf-8' });
  res.end(JSON.stringify(body === undefined ? null : body));
};

function readBody(req) {
  return new Promise((resolve, reject) => {
    if (/^multipart\//i.test(req.headers['content-type'] || '')) {
      const parts = [], fields = {};
      const bb = Busboy({ headers: req.headers });
      bb.on('file', (field, stream, info) => {
        const chunks = [];
        stream.on('data', d => chunks.push(d));
        stream.on('end', () => parts.push({ field, filename: info.filename, mimeType: info.mimeType, data: Buffer.concat(chunks) }));
      });
      bb.on('field', (k, v) => { fields[k] = v; });
      bb.on('close', () => resolve({ parts, fields }));
      bb.on('error', reject);
      return req.pipe(bb);
    }
    const chunks = [];
    req.on('data', d => chunks.push(d));
    req.on('error', reject);
    req.on('end', () => {
      const s = Buffer.concat(chunks).toString('utf8');
      if (/x-www-form-urlencoded/i.test(req.headers['content-type'] || '')) return resolve({ body: Object.fromEntries(new URLSearchParams(s)) });
      try { resolve({ body: s ? JSON.parse(s) : null }); } catch { reject(new Fail(400, no('Body is not JSON'))); }
    });
  });
}

async function stubHook(req, res, url, p) {
  const { body } = await readBody(req);
  if (req.method === 'GET' && p === 'state') {
    return reply(res, 200, { ...S, hubConnections: [...hub.values()].map(c => ({ id: c.id, groups: [...c.groups] })) });
  }
  if (req.method === 'POST' && p === 'reset') { reset(); return reply(res, 200, ok()); }
  if (req.method === 'POST' && p === 'advance') {
    S.clockOffsetSeconds += Number(url.searchParams.get('seconds') || 0);
    expireTimers();
    return reply(res, 200, { success: true, now: iso() });
  }
  if (req.method === 'POST' && p === 'hub/send') {
    const { target, arguments: args = [], session } = body || {};
    if (!target) return reply(res, 400, no('target is required'));
    // Side effects that a dispatcher's action has on the state.
    const t = String(target).toLowerCase();
    if (t === 'archivepanic') S.panics.filter(p => p.sessionId === args[0]).forEach(p => { p.archived = true; });
    if (t === 'notearchived' && !S.archivedNotes.includes(Number(args[0]))) S.archivedNotes.push(Number(args[0]));
    if (t === 'mobilechat' && S.chats[args[3]]) {
      const s = S.chats[args[3]];
      s.messages.push({ message: args[1], user_type: args[2], mobileUserId: 0, created: iso(), sessionId: s.sessionId, type: s.type || 'nonEmergency' });
    }
    let n = 0;
    for (const conn of hub.values()) {
      if (session != null && !conn.groups.has(String(session)) && !conn.groups.has('note-' + session)) continue;
      hubSend(conn, target, args); n++;
    }
    return reply(res, 200, { success: true, delivered: n });
  }
  if (req.method === 'POST' && p === 'trackerview') {
    const b = body || {};
    const t = S.timers.find(t => t.id === String(b.sessionId));
    if (!t) return reply(res, 404, no('Unknown timer'));
    const e = { id: newId(), institutionId: t.institutionId, mode: b.mode || (b.dispatcherId ? 'dispatcher' : 'contact'), sessionId: t.id,
      emergencyContactId: b.emergencyContactId ?? null, dispatcherId: b.dispatcherId ?? null, displayName: b.displayName || 'Viewer', viewedOn: iso(), exitedMap: !!b.exitedMap };
    S.trackerViewEvents.push(e);
    toGroup(t.id, 'SafetyTimerTrackerViewEvent', [t.id, t.institutionId, e.dispatcherId || 0, e.emergencyContactId || 0, e.viewedOn, e.displayName]);
    return reply(res, 200, e);
  }
  reply(res, 404, no('Unknown hook'));
}

const server = http.createServer(async (req, res) => {
  try {
    const url = new URL(req.url, 'http://127.0.0.1');
    const p = url.pathname.replace(/^\/+|\/+$/g, '');
    if (p.startsWith('__stub/')) return await stubHook(req, res, url, p.slice(7).toLowerCase());
    if (p.toLowerCase() === 'mass/negotiate' && req.method === 'POST') {
      const id = uuid(), token = uuid();
      pending.set(token, id);
      return reply(res, 200, { negotiateVersion: 1, connectionId: id, connectionToken: token,
        availableTransports: [{ transport: 'WebSockets', transferFormats: ['Text', 'Binary'] }] });
    }
    const route = routes[`${req.method} ${p}`.toLowerCase()];
    if (!route) { req.resume(); return reply(res, 404, no(`No endpoint ${req.method} /${p}`)); }
    const c = { req, query: url.searchParams, sess: sessionOf(req, res), user: userOf(req) };
    Object.assign(c, await readBody(req));
    c.body = c.body || {};
    if (route[0] && !c.user) return reply(res, 401, no('Sign in required'));
    reply(res, 200, await route[1](c));
  } catch (e) {
    if (e instanceof Fail) return reply(res, e.status, e.body);
    console.error(e);
    reply(res, 500, no(e.message));
  }
});

const wss = new WebSocketServer({ noServer: true });
server.on('upgrade', (req, socket, head) => {
  const url = new URL(req.url, 'http://127.0.0.1');
  const token = url.searchParams.get('id');
  if (url.pathname.replace(/\/+$/, '').toLowerCase() !== '/mass' || (token && !pending.has(token))) {
    socket.end('HTTP/1.1 404 Not Found\r\n\r\n');
    return;
  }
  const id = token ? pending.get(token) : uuid();
  pending.delete(token);
  wss.handleUpgrade(req, socket, head, ws => {
    const conn = { id, ws, groups: new Set(), handshake: false };
    hub.set(id, conn);
    const ping = setInterval(() => conn.handshake && ws.readyState === 1 && ws.send('{"type":6}' + RS), 15000);
    ws.on('message', d => onHubMessage(conn, d.toString()));
    ws.on('close', () => { clearInterval(ping); hub.delete(id); });
    ws.on('error', () => {});
  });
});

setInterval(expireTimers, 1000).unref();

const port = Number(process.argv.slice(2).find(a => /^\d+$/.test(a)) ?? 8080);
server.listen(port, '127.0.0.1', () => {
  console.log(`stand-in server listening on http://127.0.0.1:${server.address().port}`);
});
if (process.argv.includes('--exit-on-stdin-close')) {
  process.stdin.on('end', () => process.exit(0));
  process.stdin.on('close', () => process.exit(0));
  process.stdin.resume();
}
